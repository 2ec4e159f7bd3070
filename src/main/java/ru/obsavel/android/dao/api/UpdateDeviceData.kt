/*
 * Carries device and app details in one object; @Keep stops code shrinkers from removing or
 * renaming its members.
 */
package ru.obsavel.android.dao.api

import androidx.annotation.Keep

@Keep
data class UpdateDeviceData(
    val appVersion: AppVersion,
    val network: String,
    val operator: String,
    val drm_engines: String,
    val comGoogleAndroidTv: Boolean,
    val hdr: Boolean,
    val uhd: Boolean,
    val aosp: Boolean,
    val push_id: String?,
)
