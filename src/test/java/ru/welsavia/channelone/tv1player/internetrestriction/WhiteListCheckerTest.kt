/*
 * Runs the white-list checker against loopback addresses and reads the first value it reports. A
 * JDK HTTP server plays an address that answers, and a port with no listener plays one that
 * doesn't. Each case starts the checker with a regular URL and a white-list URL and waits for its
 * callback. Only a failing regular address paired with a working white-list address must give the
 * active value.
 */
package ru.welsavia.channelone.tv1player.internetrestriction

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.welsavia.channelone.tv1player.api.model.InternetRestrictionWhiteList

@RunWith(RobolectricTestRunner::class)
class WhiteListCheckerTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        start()
    }
    private val reachable = "http://127.0.0.1:${server.address.port}/ping"
    private val checker = WhiteListCheckerImpl(
        OkHttpClient.Builder().connectTimeout(2, TimeUnit.SECONDS).readTimeout(2, TimeUnit.SECONDS).build()
    )

    @After
    fun tearDown() {
        checker.stop()
        server.stop(0)
    }

    /** A local port that nothing listens on. */
    private fun closedUrl(): String {
        val port = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        return "http://127.0.0.1:$port/"
    }

    private fun firstValue(regularUrl: String, whiteListUrl: String): Int? {
        val values = LinkedBlockingQueue<Int>()
        checker.start(InternetRestrictionWhiteList(regularUrl, whiteListUrl, 600)) { values.put(it) }
        // This is null when no value arrives within ten seconds, which fails the assertion instead
        // of hanging the test.
        return values.poll(10, TimeUnit.SECONDS)
    }

    @Test
    fun whiteListIsActiveOnlyWhenJustTheWhiteListAddressAnswers() {
        assertEquals(WhiteListCheckerImpl.WHITE_LIST_ACTIVE_VALUE, firstValue(closedUrl(), reachable))
        assertEquals(WhiteListCheckerImpl.DEFAULT_VALUE, firstValue(reachable, reachable))
        assertEquals(WhiteListCheckerImpl.DEFAULT_VALUE, firstValue(closedUrl(), closedUrl()))
    }
}
