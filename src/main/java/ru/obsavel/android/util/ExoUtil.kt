/*
 * Sends one blocking HTTP POST and returns the whole response body.
 */
package ru.obsavel.android.util

import java.net.HttpURLConnection
import java.net.URL

object ExoUtil {

    /** POSTs [data] (or nothing) to [url] with the given request properties and returns the body. */
    @JvmStatic
    fun executePost(url: String, data: ByteArray?, requestProperties: Map<String, String>?): ByteArray {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            // Output is enabled only when there is data, so a null body sends no request bytes.
            connection.doOutput = data != null
            connection.doInput = true
            // Properties are set before outputStream is opened, because opening it connects and
            // properties can't change once connected.
            requestProperties?.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            if (data != null) connection.outputStream.use { it.write(data) }
            // inputStream throws an IOException for error statuses, so an HTTP error reaches the
            // caller as an exception.
            return connection.inputStream.use { it.readBytes() }
        } finally {
            connection.disconnect()
        }
    }
}
