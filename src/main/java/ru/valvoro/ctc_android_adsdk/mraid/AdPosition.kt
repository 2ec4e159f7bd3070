package ru.valvoro.ctc_android_adsdk.mraid

// Coordinates of rect (left,top) with size (w,h)
data class AdPosition(val left: Int, val top: Int, val size: Size)
