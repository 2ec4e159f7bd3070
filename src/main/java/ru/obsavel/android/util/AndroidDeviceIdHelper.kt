/*
 * One shared holder for the value that AndroidUtils.getDeviceUID reads; it stays null until
 * setupAndroidDeviceIdString runs, and that value may itself be null.
 */
package ru.obsavel.android.util

import android.content.Context

/** Holds the device's ANDROID_ID for ad requests. */
class AndroidDeviceIdHelper private constructor() {
    var androidDeviceId: String? = null
        private set

    fun setupAndroidDeviceIdString(context: Context) {
        androidDeviceId = AndroidUtils.getDeviceUID(context)
    }

    companion object {
        private val instance = AndroidDeviceIdHelper()

        @JvmStatic
        fun getInstance(): AndroidDeviceIdHelper = instance
    }
}
