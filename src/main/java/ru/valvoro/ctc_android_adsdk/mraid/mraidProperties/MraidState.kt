/*
 * The type of the mutable adState property in MraidSettings.
 */
package ru.valvoro.ctc_android_adsdk.mraid.mraidProperties

/**
 * MRAID ad container states; the names are the state strings of the MRAID API.
 */
enum class MraidState {
    loading,
    default,
    expanded,
    resized,
    hidden
}
