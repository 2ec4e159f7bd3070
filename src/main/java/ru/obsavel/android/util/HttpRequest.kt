/*
 * get only opens the connection; the request goes out when code or body first asks for the
 * response.
 */
package ru.obsavel.android.util

import java.net.HttpURLConnection
import java.net.URL

/** A blocking GET on HttpURLConnection, read as text, and the Base64 helper beside it. */
class HttpRequest private constructor(private val connection: HttpURLConnection) {

    fun code(): Int = connection.responseCode

    fun body(): String? = try {
        // Statuses of 400 and above read the error stream, so an error page comes back as text; a
        // missing error stream gives null.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
    } finally {
        // Disconnects afterwards, so calling body ends the request.
        connection.disconnect()
    }

    object Base64 {
        /**
         * Standard Base64 alphabet, with padding.
         */
        @JvmStatic
        fun encode(bytes: ByteArray): String = java.util.Base64.getEncoder().encodeToString(bytes)

        @JvmStatic
        fun encode(value: String): String = encode(value.toByteArray(Charsets.UTF_8))
    }

    companion object {
        @JvmStatic
        fun get(url: String): HttpRequest =
            HttpRequest((URL(url).openConnection() as HttpURLConnection).apply { requestMethod = "GET" })
    }
}
