/*
 * Robolectric tests of EpgProvider against a minimal socket HTTP server whose Date header sets the
 * server clock. Each test serves a programme list placed around that clock and loads it through
 * load, which waits for the first request. It then checks the current programme, the
 * newProgramStarted callbacks, lookup by second and the VOD list. Programme times sit relative to
 * the server time, not the device time, so the results show which clock the provider uses. The
 * last test checks TimeUtils offset parsing on its own.
 */
package ru.welsavia.channelone.tv1player.epg

import java.net.InetAddress
import java.net.ServerSocket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.welsavia.channelone.tv1player.api.RetrofitOkHttpClient
import ru.welsavia.channelone.tv1player.epg.model.EpgInitialData
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolverImpl
import ru.welsavia.channelone.tv1player.util.TimeUtils

@RunWith(RobolectricTestRunner::class)
class EpgProviderTest {

    /**
     * Port 0 picks a free port; it allows a backlog of 5 and listens on loopback only. JUnit makes
     * a new instance per test, so each test gets its own socket.
     */
    private val server = ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))
    /**
     * Kept so tearDown can release the provider a test loaded; stays null if none was.
     */
    private var provider: EpgProvider? = null

    @After
    fun tearDown() {
        // Releases the provider before the socket closes. Closing makes the pending accept throw,
        // which ends the serving thread.
        provider?.releaseEpgProvider()
        server.close()
    }

    /** Serves [body] with the server clock set to [serverTimeSec] in the Date header. */
    private fun serve(serverTimeSec: Long, body: String): String {
        // An HTTP date in GMT with a US locale, so day and month names are English. For example,
        // serverTimeSec 0 formats as "Thu, 01 Jan 1970 00:00:00 GMT".
        val httpDate = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("GMT") }
            .format(Date(serverTimeSec * 1000))
        // A plain HTTP/1.1 answer, so that the Date header is the one given here.
        Thread {
            // Swallows the exception accept throws once the socket is closed, which is how the
            // loop ends.
            runCatching {
                while (true) {
                    // Serves one request per connection, and use closes the socket after the
                    // answer.
                    server.accept().use { socket ->
                        val reader = socket.getInputStream().bufferedReader()
                        // Skips the request line and headers up to the blank line; a null at end
                        // of stream becomes "" and also stops the loop.
                        while (reader.readLine().orEmpty().isNotEmpty()) Unit
                        val bytes = body.toByteArray()
                        // Content-Length counts bytes, not characters. Every request gets the same
                        // body, whatever its path.
                        val head = "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nDate: $httpDate\r\n" +
                            "Content-Length: ${bytes.size}\r\nConnection: close\r\n\r\n"
                        socket.getOutputStream().run { write(head.toByteArray()); write(bytes); flush() }
                    }
                }
            }
        }.apply { isDaemon = true }.start()
        // The /epg path is only part of the URL; the server answers any path the same way.
        return "http://127.0.0.1:${server.localPort}/epg"
    }

    /**
     * The listener records only started programmes into started and ignores the other callbacks.
     * runBlocking waits for firstOnceRequest, so the schedule is loaded before the test reads it.
     */
    private fun load(url: String, started: MutableList<Program>): EpgProvider {
        val listener = object : InternalEpgListener {
            override fun newProgramStarted(program: Program) { started += program }
            override fun onProgramsUpdate(programs: List<Program>, forceUpdate: Boolean) = Unit
            override fun onTvisUrlChanged() = Unit
        }
        return EpgProvider(
            EpgInitialData(url, 300, 10),
            listener,
            object : EpgApiListener {
                override fun onEpgApiRequestHttpErrorCode(errorCode: Int, errorMessage: String, throwable: Throwable?) = Unit
                override fun onEpgApiParseResponseError(errorMessage: String, throwable: Throwable?) = Unit
            },
            RetrofitOkHttpClient.getClient(null, 5_000, 5_000),
        ).also { provider = it; runBlocking { it.firstOnceRequest() } }
    }

    @Test
    fun currentProgrammeIsTheOneRunningAtTheServerTime() {
        // The server clock is two hours behind the device, and its second is the first second of
        // "News", which follows "Morning" without a gap.
        val serverTime = System.currentTimeMillis() / 1000 - 2 * 3600
        // The device clock is serverTime + 7200, which is the end second of "Film". Under the rule
        // checked below, no programme runs at that second. So "News" can only be current if the
        // provider uses the Date header's clock.
        val url = serve(
            serverTime,
            """{"id": 1, "programmes": [
                {"id": 11, "title": "Morning", "begin_ts": ${serverTime - 3600}, "end_ts": $serverTime},
                {"id": 12, "title": "News", "begin_ts": $serverTime, "end_ts": ${serverTime + 1800},
                 "advertisement_allowed": false},
                {"id": 13, "title": "Film", "begin_ts": ${serverTime + 1800}, "end_ts": ${serverTime + 7200}}
            ]}""",
        )
        val started = mutableListOf<Program>()

        val epg = load(url, started)

        val current = epg.getCurrentProgram()
        // The programme's id becomes programId as a string, and the document's outer id becomes
        // epgId.
        assertEquals("News", current.title)
        assertEquals("12", current.programId)
        assertEquals("1", current.epgId)
        assertEquals(false, current.isAdvertsAllowed)
        assertEquals(serverTime, current.period.startTime)
        // The start callback fired once, for "News" only, and not for the ended "Morning".
        assertEquals(listOf("12"), started.map { it.programId })
        // The list keeps all three programmes, including the ended one.
        assertEquals(3, epg.getEpgPrograms().size)
        // Programmes are looked up by second: the end second already belongs to the next one.
        assertEquals("Film", epg.getProgramByTimestampSec(serverTime + 1800).title)
    }

    @Test
    fun currentProgrammeEndedByTheDeviceClockIsListedOnceAsTheLiveRow() {
        // The server clock is an hour behind the device: "News" runs at the server's time but has
        // ended by the device's clock.
        val serverTime = System.currentTimeMillis() / 1000 - 3600
        // The device clock is serverTime + 3600, so "News", ending at serverTime + 600, ended 50
        // minutes ago by the device.
        val url = serve(
            serverTime,
            """{"id": 1, "programmes": [
                {"id": 11, "title": "Morning", "begin_ts": ${serverTime - 3600}, "end_ts": ${serverTime - 600}},
                {"id": 12, "title": "News", "begin_ts": ${serverTime - 600}, "end_ts": ${serverTime + 600}}
            ]}""",
        )

        val programs = load(url, mutableListOf()).getVodPrograms("", ApiMustacheResolverImpl)

        // "News" appears once, last, and is still marked as the live stream despite having ended
        // by the device clock.
        assertEquals(listOf("11", "12"), programs.map { it.programId })
        assertEquals(true, programs.last().vod?.isLiveStream)
    }

    @Test
    fun scheduleWithoutProgrammeNowLeavesNoCurrentProgramme() {
        // Server and device clocks agree, and the only programme starts 600 s later, so nothing
        // runs now.
        val serverTime = System.currentTimeMillis() / 1000
        val url = serve(
            serverTime,
            """{"id": 1, "programmes": [
                {"id": 21, "title": "Later", "begin_ts": ${serverTime + 600}, "end_ts": ${serverTime + 1200}}
            ]}""",
        )
        val started = mutableListOf<Program>()

        val epg = load(url, started)

        // No current programme is given as an empty Program, not null, and no start callback
        // fires.
        assertTrue(epg.getCurrentProgram().isEmptyProgram())
        assertTrue(started.isEmpty())
    }

    @Test
    fun timestampWithItsOwnOffsetIsReadAsThatInstant() {
        // 11:41:48 at +03:00 is 08:41:48 UTC.
        val date = TimeUtils.stringUTCDateToDateWithoutMs("2019-11-18T11:41:48+0300")

        // 2019-11-18T08:41:48Z is 1574066508 seconds since the epoch; the value is in
        // milliseconds, hence the trailing 000.
        assertEquals(1574066508000L, date?.time)
    }
}
