/*
 * Collects identifiers and options in one data class. deviceType falls back to Mobile and lmt to
 * "0".
 */
package ru.valvoro.ctc_android_adsdk.nsk

import android.os.Bundle

/**
 * everestSettings is nullable but has no default, so it must be passed, even as null.
 */
data class NskSettings(
    val bundleId: String,
    val streamId: String,
    val adType: AdType,
    val deviceType: NskDeviceType = NskDeviceType.Mobile,
    val uid: String,
    val huaweiId: String = "",
    val lmt: String = "0",
    val bundle: Bundle? = null,
    val upid: Int? = null,
    val everestSettings: EverestSettings?
)
