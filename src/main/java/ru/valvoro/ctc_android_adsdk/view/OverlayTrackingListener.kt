/*
 * A single callback with no arguments, so it carries no URL and no ad identity.
 */
package ru.valvoro.ctc_android_adsdk.view

/**
 * Told when the user opens the advertiser's site from the overlay.
 */
interface OverlayTrackingListener {
    fun trackGoTo()
}
