/*
 * Two singleton device kinds, Mobile and Tv, that a when can match exhaustively.
 */
package ru.valvoro.ctc_android_adsdk.nsk

sealed class NskDeviceType {
    object Mobile: NskDeviceType()
    object Tv: NskDeviceType()
}
