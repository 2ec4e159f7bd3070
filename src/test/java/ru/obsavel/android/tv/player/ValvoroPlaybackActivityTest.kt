/*
 * Robolectric tests that take a paid channel from its catalogue entry to the SDK player with
 * playback moving. All answers come from the canned responses registered with TestServer. The
 * first test runs ChannelStartJob on a bare FragmentActivity and captures the intent it starts. It
 * then builds ValvoroPlaybackActivity from that intent and polls until the player reports STARTED
 * and its position grows. The second test starts the activity directly, recreates it, and checks
 * that the recreated instance still gets a started player. Both tests wait through idleUntil,
 * which advances the main looper clock while background work runs on real time.
 */
package ru.obsavel.android.tv.player

import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.obsavel.android.config.SharedAppConfigDefaults
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.loader.ChannelStartJob
import ru.obsavel.android.tv.tools.HostCodecs
import ru.obsavel.android.tv.ui.activity.valvoroPlayer.ValvoroPlaybackActivity
import ru.welsavia.channelone.tv1player.ui.VideoPlayer

@RunWith(RobolectricTestRunner::class)
class ValvoroPlaybackActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Base URL of the test server, read from the system property named by
     * SharedAppConfigDefaults.SERVER_PROPERTY. Every canned answer embeds it, so each response
     * points the next request back at the same server.
     */
    private val server = System.getProperty(SharedAppConfigDefaults.SERVER_PROPERTY)

    /**
     * Polls for up to 30 s of wall time. Each round advances the Robolectric main looper by 100 ms
     * of virtual time, then sleeps 20 ms of real time so network threads can progress. The sleep
     * alone caps this at about 1500 rounds. The final done() call means a condition that turns
     * true right at the deadline still passes.
     */
    private fun idleUntil(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline && !done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return done()
    }

    @Test
    fun valvoroChannelStartsTheSdkPlayerOnTheConfigTheCatalogueGives() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        // Called before any player or activity is built in the test.
        HostCodecs.register()
        // The chain of canned answers runs getChannels, then /config, then /streams, then
        // live.m3u8, then live0.ts. Channel 9 has type valvoro_tv, and its streams.url points at
        // /config, whose streams_api_url points at /streams. That returns one HLS playlist holding
        // a single 4 s segment. The second map carries binary bodies.
        TestServer.answer(
            mapOf(
                "/kino/getChannels" to """[{"id":9,"name":"Live","type":"valvoro_tv","streams":{"url":"$server/config","vlight":"v1"}}]""",
                "/config" to """{"result":{"sdk_config":{"streams_api_url":"$server/streams","epg_api_url":"$server/epg","player_title":"Live"}}}""",
                "/streams" to """{"hls":["$server/live.m3u8"]}""",
                "/live.m3u8" to "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:4.0,\n$server/live0.ts\n",
            ),
            // The stand-in server's placeholder segment: one colour, silence.
            mapOf("/live0.ts" to File("stubs/server/data/stream/placeholder-180.ts").readBytes()),
        )
        // The paid channel starts from the catalogue, as after its purchase.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The completion callback is empty; the result is observed only through the activity the
        // job starts.
        ChannelStartJob().execute(host, 9) {}
        val started = shadowOf(host)
        var intent: android.content.Intent? = null
        // nextStartedActivity removes the entry it returns, so the lambda caches the first intent
        // it sees and later polls reuse it. The request log in the message shows how far the chain
        // got if nothing started.
        assertTrue("started; requests: ${TestServer.requests}", idleUntil { (intent ?: started.nextStartedActivity?.also { intent = it }) != null })
        assertEquals(ValvoroPlaybackActivity::class.java.name, intent!!.component?.className)
        // The config URL passed on is the catalogue's streams.url for channel 9.
        assertEquals("$server/config", intent!!.getStringExtra(ValvoroPlaybackActivity.EXTRA_CONFIG_URL))

        // Robolectric only records started activities, so the playback activity is built here from
        // the captured intent.
        val activity = Robolectric.buildActivity(ValvoroPlaybackActivity::class.java, intent).setup().get()
        assertTrue(
            "playing; requests: ${TestServer.requests}",
            idleUntil { activity.valvoroPlayer?.getState() == VideoPlayer.State.STARTED && activity.valvoroPlayer!!.getCurrentPlaybackPosition() > 0 },
        )
        // A first sample above zero; the next wait requires the position to pass it, which shows
        // playback advances rather than holding one frame.
        val position = activity.valvoroPlayer!!.getCurrentPlaybackPosition()
        assertTrue("position moves from $position", idleUntil { activity.valvoroPlayer!!.getCurrentPlaybackPosition() > position })
        // The segment itself was fetched, not just the playlist.
        assertTrue(TestServer.requests.toString(), "/live0.ts" in TestServer.requests)
        // Passes when no dialog was ever created, as well as when one exists but is hidden.
        assertFalse("no error shown", ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun recreatedActivityHandsItsListenersToTheRestoredSdkFragment() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        HostCodecs.register()
        TestServer.answer(
            mapOf(
                "/config" to """{"result":{"sdk_config":{"streams_api_url":"$server/streams","epg_api_url":"$server/epg","player_title":"Live"}}}""",
                "/streams" to """{"hls":["$server/live.m3u8"]}""",
                "/live.m3u8" to "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:4.0,\n$server/live0.ts\n",
            ),
            mapOf("/live0.ts" to File("stubs/server/data/stream/placeholder-180.ts").readBytes()),
        )
        // Skips the catalogue, so no /kino/getChannels answer is registered. The extras carry the
        // same config URL and vlight value the catalogue gave in the first test.
        val intent = android.content.Intent(app, ValvoroPlaybackActivity::class.java)
            .putExtra(ValvoroPlaybackActivity.EXTRA_CONFIG_URL, "$server/config")
            .putExtra(ValvoroPlaybackActivity.EXTRA_VLIGHT, "v1")
        // A first player must exist before recreation, so the SDK fragment has state to restore.
        val controller = Robolectric.buildActivity(ValvoroPlaybackActivity::class.java, intent).setup()
        assertTrue("first player; requests: ${TestServer.requests}", idleUntil { controller.get().valvoroPlayer != null })

        // A configuration change: the SDK fragment comes back from the saved state during super.onCreate.
        val recreated = controller.recreate().get()
        // valvoroPlayer on the new instance reaches STARTED only if the restored fragment hands
        // its player to that instance.
        assertTrue(
            "the restored fragment reports its player to the new activity",
            idleUntil { recreated.valvoroPlayer?.getState() == VideoPlayer.State.STARTED },
        )
    }
}
