/*
 * Resolves the wlan0 hardware address as an uppercase hex string without separators and caches it
 * in mac, filling it on an IO coroutine. Until that lookup finishes, mac stays empty. If the
 * interface is not found or the read fails, mac becomes CONSTANT_MAC_DEF.
 */
package ru.welsavia.channelone.tv1player.util

import java.net.NetworkInterface
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

public object MacAddressHelper {

    public const val CONSTANT_MAC_DEF: String = "020000000000"
    public var mac: String = ""
        private set

    /** Reads the hardware address of the "wlan0" interface, or returns [CONSTANT_MAC_DEF]. */
    private suspend fun getMacAddressAsync(): String = withContext(Dispatchers.IO) {
        try {
            Collections.list(NetworkInterface.getNetworkInterfaces()).forEach { ni ->
                if (ni.name.lowercase() == "wlan0") {
                    // A null hardware address ends the search with the fallback at once; no other
                    // interface is checked.
                    val macBytes = ni.hardwareAddress ?: return@withContext CONSTANT_MAC_DEF
                    // Each byte becomes two uppercase hex digits, so the bytes 0x0A, 0xFF give
                    // "0AFF".
                    return@withContext macBytes.joinToString(separator = "") {
                        String.format("%02X", it)
                    }
                }
            }
        } catch (e: Exception) {
            Loggi.w("GET_MAC_ERROR", e)
        }

        return@withContext CONSTANT_MAC_DEF
    }

    public fun setupMacAddressString() {
        if (mac.isEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                mac = getMacAddressAsync()
            }
        }
    }
}
