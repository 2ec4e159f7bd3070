/*
 * Runs ProjectsMgr against a real HTTP server on the loopback address, so the API client's
 * requests and its parsing both take part. The server answers three paths with fixed JSON and
 * records every request URI, which the test then inspects. A separate check covers how CustomVideo
 * compares for equality.
 */
package ru.obsavel.android.dao

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.obsavel.android.dao.api.ChannelOneApiClient
import ru.obsavel.android.dao.model.tv.CustomVideo
import ru.obsavel.android.testAppConfig

/** The projects of the legacy screens, loaded from a server on this machine. */
@RunWith(RobolectricTestRunner::class)
class ProjectsMgrTest {
    private lateinit var server: HttpServer
    /**
     * Holds every request URI in arrival order, query string included, so the assertions can look
     * at query parameters.
     */
    private val requests = mutableListOf<String>()

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which the test reads back from server.address.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.toString()
            val body = when (exchange.requestURI.path) {
                "/shows.json" -> """{"shows":[{"id":5,"title":"Five"}]}"""
                "/shows/5" -> """{"show":{"id":5,"title":"Five","rubrics":[{"id":1,"title":"R","content_collections_ids":[11]}]}}"""
                "/videos/selections/11.json" ->
                    """{"videos":[{"id":100,"aired_at":"2024-01-01T10:00:00Z"},{"id":101,"aired_at":"2024-02-01T10:00:00Z"}]}"""
                else -> """{"error":{"code":14,"message":"not here"}}"""
            }.toByteArray()
            // Every path gets status 200, unknown ones included, which get the error body. The
            // declared length must match the bytes written, and closing the body stream ends the
            // exchange.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun projectVideosLoadIntoItsRubricsAndTheLatestAiredIsItsLastVideo() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val base = "http://127.0.0.1:${server.address.port}"
        val mgr = ProjectsMgr(context, ChannelOneApiClient(context, base, testAppConfig(base)))

        // loadProjects runs first, so its request is requests.first() and must carry
        // show_type=projects.
        mgr.loadProjects()
        assertEquals(listOf(5), mgr.projects!!.map { it.id })
        assertTrue(requests.first(), requests.first().contains("show_type=projects"))

        // Loading project 5's videos goes through /shows/5 and the selection 11 that its rubric
        // lists. Video 101 becomes lastVideo because it aired a month after 100.
        mgr.loadVideos(5, emptyList(), 0)
        assertEquals(listOf(100, 101), mgr.getVideos(5)!!.map { it.id })
        assertEquals(101, mgr.getProject(5)!!.lastVideo!!.id)
    }

    @Test
    fun equalVideosWithOtherImagesCountOnceInASet() {
        // Both videos have the same id and url but different images, and they collapse into one
        // set element, so image takes no part in equality and hashing.
        val videos = listOf("a.jpg", "b.jpg").map { CustomVideo("v.m3u8").apply { id = 100; image = it } }

        assertEquals(1, videos.toSet().size)
    }
}
