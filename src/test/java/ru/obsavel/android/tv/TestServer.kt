/*
 * Serves canned HTTP answers to the tests that run the whole App, on the one port the App reads
 * its servers from. The first answer creates the server lazily and keeps it in the system
 * properties. Each answer replaces the root handler and clears the request log, so a test sees
 * only its own routes and requests.
 */
package ru.obsavel.android.tv

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.Collections
import ru.obsavel.android.config.SharedAppConfigDefaults

/**
 * The loopback server of the tests that run the whole App. The App reads its servers once per test JVM from the
 * "obsavel.server" property (surefire sets it to a port the build reserves); the first [answer] starts the server
 * on that port, and each test gives its own answers: request path (no query) to JSON body or to the bytes of a file
 * (a stream's segment), 404 for the others.
 */
object TestServer {
    private const val KEY = "obsavel.test.server"
    /** Path and query of each request since the last [answer]. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    // Kept in the system properties: Robolectric's sandboxes each load this object, and one server holds the port.
    private val server: HttpServer
        get() = synchronized(System.getProperties()) {
            // Synchronizing on the properties object means only one caller creates and starts the
            // server. The port is taken from the URL in the server property.
            System.getProperties()[KEY] as HttpServer? ?: HttpServer.create(
                InetSocketAddress(InetAddress.getLoopbackAddress(), URI(System.getProperty(SharedAppConfigDefaults.SERVER_PROPERTY)).port), 0,
            ).also { it.start(); System.getProperties()[KEY] = it }
        }

    fun answer(routes: Map<String, String>, files: Map<String, ByteArray> = emptyMap()) {
        requests.clear()
        val server = server
        // On the first call there is no context yet, so removeContext throws, and runCatching
        // swallows it.
        runCatching { server.removeContext("/") }
        server.createContext("/") { exchange ->
            requests += URLDecoder.decode(exchange.requestURI.toString(), "UTF-8")
            // A path that is in both maps gets the JSON route.
            val body = routes[exchange.requestURI.path]?.toByteArray() ?: files[exchange.requestURI.path]
            exchange.responseHeaders.add("Content-Type", "application/json")
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            exchange.responseBody.use { out -> body?.let { out.write(it) } }
        }
    }
}
