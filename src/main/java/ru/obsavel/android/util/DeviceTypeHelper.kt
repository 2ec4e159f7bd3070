/*
 * One shared holder whose value stays null until setupDeviceTypeString sets it to the fixed text
 * tv.
 */
package ru.obsavel.android.util

/** Holds the device type for ad requests; this app runs on TVs. */
class DeviceTypeHelper private constructor() {
    var deviceType: String? = null
        private set

    fun setupDeviceTypeString() {
        deviceType = "tv"
    }

    companion object {
        private val instance = DeviceTypeHelper()

        @JvmStatic
        fun getInstance(): DeviceTypeHelper = instance
    }
}
