package ru.valvoro.ctc_android_adsdk.mraid

/**
 * Size in dp that the MRAID container reports to the creative.
 */
data class Size(val width: Int, val height: Int)
