/*
 * Sends the ad click's value to hitUrl with the view's settings and tracking-failure callback.
 */
package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.models.Extension

suspend fun VASTVideoView.playerItemOpenAdClick(click: Extension.AddClick) {
    hitUrl(click.value, settings, onTrackingFailed)
}
