/*
 * Robolectric tests that run TeleportApi and TeleportDataSource against a small HTTP server on
 * loopback and check which path and Range header reach it, plus one test of WebViewLaunchState
 * calling its configured listener. The server echoes both back in the body, so each assertion
 * reads the request straight from the response.
 */
package com.dorsaren.core

import android.net.Uri
import com.dorsaren.core.webview.WebViewLaunchState
import com.dorsaren.sdk.TeleportDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import fi.iki.elonen.NanoHTTPD
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TeleportApiTest {

    /** The origin on loopback: answers with the path and the Range header it was asked with. */
    private val origin = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response =
            newFixedLengthResponse(Response.Status.OK, "text/plain", "${session.uri} ${session.headers["range"]}")
    }
    private lateinit var api: TeleportApi

    @Before
    fun setUp() {
        origin.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
        api = TeleportApi(RuntimeEnvironment.getApplication(), TeleportConfiguration.Builder("key").build())
    }

    @After
    fun tearDown() {
        api.release()
        origin.stop()
    }

    /**
     * A range of 100..199 goes out as bytes=100-199; the body is read fully and the stream closed.
     */
    private fun get(path: String, range: LongRange? = null): Pair<Int, String> {
        val url = Uri.parse("http://127.0.0.1:${origin.listeningPort}$path")
        val response = api.execute(TeleportRequest(url, TeleportRequest.HttpMethod.Get, emptyMap(), range))
        return response.code to response.stream.use { String(it.readBytes()) }
    }

    @Test
    fun manifestsAndOtherRequestsAreLoadedFromTheOriginBeforeThePeerEngineIsReady() {
        assertEquals(200 to "/live/index.m3u8 null", get("/live/index.m3u8"))
        assertEquals(200 to "/files/a.bin bytes=100-199", get("/files/a.bin", 100L..199L))
    }

    @Test
    fun aDataSourceOpenedPastTheStartOfAnOpenEndedStreamAsksForTheRestFromThere() {
        val source = TeleportDataSource(api)
        // A position of 100 with no length set makes an open-ended request, so only the bytes=100-
        // prefix is asserted.
        source.open(DataSpec.Builder().setUri("http://127.0.0.1:${origin.listeningPort}/files/a.bin").setPosition(100).build())
        val body = ByteArray(100).let { String(it, 0, source.read(it, 0, it.size)) }
        source.close()
        assertTrue(body, body.startsWith("/files/a.bin bytes=100-"))
    }

    @Test
    fun theConfiguredListenerSeesSegmentsReadyOnceTheConfigArrives() {
        var readyWhenTold: Boolean? = null
        lateinit var state: WebViewLaunchState
        // state is lateinit because the listener refers to it before construction finishes; the
        // flag is sampled at the moment the listener runs.
        state = WebViewLaunchState(
            TeleportConfiguration.Builder("key").setTeleportConfiguredListener { readyWhenTold = state.isReadyForSegments }.build()
        )
        state.onConfigReceived(true)
        assertEquals(true, readyWhenTold)
    }
}
