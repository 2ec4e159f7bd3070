/*
 * Size, bitrate, view mode, duration and optional creative data for a VPAID creative.
 */
package ru.valvoro.models

data class VPaidParameters(
    val width: Int,
    val height: Int,
    val bitrate: Double,
    val vpaidViewMode: VPaidViewMode,
    val creativeData: String = "",
    val duration: Int
)
