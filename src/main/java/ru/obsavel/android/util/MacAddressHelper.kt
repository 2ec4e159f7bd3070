/*
 * One shared holder; the address stays null until setupMacAddressString runs.
 */
package ru.obsavel.android.util

import java.net.NetworkInterface

/** Holds the MAC address of the first network interface that reports one, for ad requests. */
class MacAddressHelper private constructor() {
    var macAddress: String? = null
        private set

    fun setupMacAddressString() {
        macAddress = try {
            // Interfaces without an address are skipped. Each byte becomes two upper-case hex
            // digits joined by colons, so 0x0A, 0x1B gives 0A:1B. No address, or any exception,
            // gives null.
            NetworkInterface.getNetworkInterfaces()?.toList()
                ?.firstNotNullOfOrNull { nif -> nif.hardwareAddress?.takeIf { it.isNotEmpty() } }
                ?.joinToString(":") { "%02X".format(it) }
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        private val instance = MacAddressHelper()

        @JvmStatic
        fun getInstance(): MacAddressHelper = instance
    }
}
