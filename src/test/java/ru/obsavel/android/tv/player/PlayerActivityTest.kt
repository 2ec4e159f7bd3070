/*
 * Robolectric tests that drive PlayerActivity end to end against TestServer. Each test registers
 * HTTP answers (API JSON, plus a short HLS playlist whose single .ts segment is read from a file).
 * It then opens the player the way the app does: from a details button, a banner, the catalogue
 * job or a direct intent. After that it pumps the main looper until the media3 player reaches the
 * wanted state. Loading runs on other threads, so waitForState and Screens.await poll with real
 * sleeps between idle steps. setUp runs before each test and gives the device an ID and registers
 * HostCodecs.
 */
package ru.obsavel.android.tv.player

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.PlaybackControlsRow
import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import androidx.media3.ui.SubtitleView
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import ru.obsavel.android.SubtitleSettingRepository.Companion.Sizes
import ru.obsavel.android.config.SharedAppConfigDefaults
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.content.Screens
import ru.obsavel.android.tv.loader.ChannelStartJob
import ru.obsavel.android.tv.player.factory.PlayNextLoader
import ru.obsavel.android.tv.player.movie.MoviePlayerFactoryProvider
import ru.obsavel.android.tv.player.movie.RatingActivity
import ru.obsavel.android.tv.tools.HostCodecs
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity
import ru.obsavel.android.tv.ui.activity.SubscribeStepsActivity
import ru.obsavel.android.tv.ui.cardview.StreamCardView
import ru.obsavel.android.tv.util.BannerActionHandler

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Base URL of the test server, read from a system property; the playlists embed it, so segment
     * URLs point back at the same server.
     */
    private val server = System.getProperty(SharedAppConfigDefaults.SERVER_PROPERTY)

    @Before
    fun setUp() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        HostCodecs.register()
    }

    /** An HLS playlist on the test server whose segment is the stand-in server's placeholder (one colour, silence). */
    private fun stream(name: String, live: Boolean = false) = mapOf(
        "/$name.m3u8" to "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n" +
            "#EXTINF:4.0,\n$server/${name}0.ts\n" + if (live) "" else "#EXT-X-ENDLIST\n",
    )

    /**
     * The key `${name}0.ts` matches the only segment URI that stream() lists; the path is relative
     * to the working directory the tests run in.
     */
    private fun segment(name: String) = mapOf("/${name}0.ts" to File("stubs/server/data/stream/placeholder-180.ts").readBytes())

    /**
     * Polls for up to 20 s of real time, advancing the main looper by 100 ms of virtual time each
     * round. It returns the player as soon as it exists and done holds. On timeout it still
     * returns the player if one was built, otherwise null, so callers make their own assertions
     * afterwards.
     */
    private fun waitForState(activity: PlayerActivity, done: (Player) -> Boolean): Player? {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (activity.isPlayerReady() && done(activity.player)) return activity.player
            Thread.sleep(20)
        }
        return if (activity.isPlayerReady()) activity.player else null
    }

    /**
     * Any exception from the player getter counts as "not built yet".
     */
    private fun PlayerActivity.isPlayerReady() = runCatching { player }.isSuccess

    /** A film on the server, with or without [access]; the factory needs the DRM settings. */
    private fun answerMovie(minAge: Int, access: Boolean = true, viewTime: Int = 0, url: String = "$server/movie.m3u8", routes: Map<String, String> = emptyMap()) {
        // The DRM salt and licence server go into the shared SettingsRepository before the player
        // factory reads them.
        SettingsRepository.getInstance().apply {
            putString(SettingsRepository.DRM_SALT, "salt")
            putString(SettingsRepository.DRM_LICENCE_SERVER, "$server/licence")
        }
        // The empty items list leaves no recommendations. The detail answer has a single series
        // entry with the given url, duration 4 and view_time. Because routes is added last, any
        // key it repeats, such as /kino/getItems, replaces the default.
        TestServer.answer(
            mapOf(
                "/kino/getItems" to "[]",
                "/kino/getDetail" to """{"id":7,"name":"Film","status":"open","purchase":{"access":$access},"info":{"min_age":$minAge},
                    "series":[{"video_url":"$url","name":"Film","duration":4,"view_time":$viewTime}]}""",
            ) + stream("movie") + routes,
            segment("movie"),
        )
    }

    /** Opens the film's details screen, presses its watch button and returns the screen that it starts. */
    private fun watchFromDetails(access: Boolean): Intent {
        answerMovie(minAge = 12, access = access)
        val details = Robolectric.buildActivity(MovieDetailsActivity::class.java, MovieDetailsActivity.intent(app, 7)).setup().get()
        val watch = app.getString(R.string.action_watch)
        var button: View? = null
        // Polls until a visible view shows the watch label; the failure message lists the recorded
        // requests.
        Screens.await({ "no watch button; requests: ${TestServer.requests}" }) {
            button = details.window.decorView.shownViewWithText(watch)
            button != null
        }
        button!!.performClick()
        var started: Intent? = null
        // nextStartedActivity is consumed when read, so the intent is captured the moment it
        // appears.
        Screens.await({ "nothing started" }) { shadowOf(details).nextStartedActivity?.also { started = it } != null }
        return started!!
    }

    /**
     * Only views currently shown qualify, since hidden views can carry the same text.
     */
    private fun View.shownViewWithText(text: String): View? =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { it.isShown }

    @Test
    fun paidMovieOpensFromItsDetailsScreenAndPlaysTheUrlTheApiGives() {
        val intent = watchFromDetails(access = true)
        plays(intent, "movie")
        // The detail request must name item 7, which proves the player's URL came from that API
        // answer.
        assertTrue(TestServer.requests.toString(), TestServer.requests.any { it.startsWith("/kino/getDetail?") && "item_id=7" in it })
    }

    @Test
    fun movieWatchedToItsEndClosesAndAsksForARating() {
        // The controller is kept so that the lifecycle can be driven to destroy later.
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, watchFromDetails(access = true)).setup()
        val activity = controller.get()
        val player = waitForState(activity) { it.isPlaying }
        // The viewer skips to the film's last second.
        player!!.seekTo(3_000)
        // The stream lasts 4 s, so after the seek the activity should finish on its own at the
        // end.
        waitForState(activity) { activity.isFinishing }
        assertTrue("closed at the end, at ${player.currentPosition} ms", activity.isFinishing)

        // The rating screen is looked up only after the player's lifecycle is torn down.
        controller.pause().stop().destroy()
        val rating = shadowOf(activity).nextStartedActivity
        assertEquals(RatingActivity::class.java.name, rating?.component?.className)

        // On the remote (no touch mode), the viewer raises the offered 4 by one and gives it: it goes to the server.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        Robolectric.buildActivity(RatingActivity::class.java, rating).setup()
        Screens.await({ "no rating dialog" }) { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The key goes to the dialog's decor view, as a remote's key press would.
        dialog.window!!.decorView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screens.await({ "no rating sent; requests: ${TestServer.requests}" }) {
            TestServer.requests.any { it.startsWith("/kino/setRating?") && "item_id=7" in it && "rating=5" in it }
        }
    }

    @Test
    fun continueWatchingCardPlaysTheFilmFromItsSavedPosition() {
        // view_time 2 is expected to resume at 2 000 ms or later, as asserted below.
        answerMovie(minAge = 12, viewTime = 2)
        // As the main screen's continue-watching card opens the film.
        val details = startedBy { MovieDetailsActivity.start(it, 7, 1, 0, true) }
        var player: Intent? = null
        val host = Robolectric.buildActivity(MovieDetailsActivity::class.java, details).setup().get()
        // The details screen starts the player by itself here, with no button press.
        Screens.await({ "nothing played; requests: ${TestServer.requests}" }) { shadowOf(host).nextStartedActivity?.also { player = it } != null }

        val activity = Robolectric.buildActivity(PlayerActivity::class.java, player).setup().get()
        val playing = waitForState(activity) { it.isPlaying }
        assertTrue("starts at ${playing?.currentPosition} ms", playing!!.currentPosition >= 2_000)
    }

    @Test
    fun unpaidMovieOpensThePurchaseStepsAndNoPlayer() {
        val intent = watchFromDetails(access = false)
        assertEquals(SubscribeStepsActivity::class.java.name, intent.component?.className)
        // `in` checks for a list entry equal to the whole path, so only a bare request for the
        // playlist would fail this.
        assertFalse("/movie.m3u8" in TestServer.requests)
    }

    @Test
    fun adultMovieWithoutParentalControlAsksForItsSetupAndClosesOnCancel() {
        answerMovie(minAge = 18)
        val intent = PlayerActivity.intentToPlay(MoviePlayerFactoryProvider(id = 7, serialNumber = 1), app)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        // Waits up to 10 s of real time for any dialog to be showing.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && ShadowDialog.getLatestDialog()?.isShowing != true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // No current media item shows that nothing was handed to the player while the gate is
        // open.
        assertNull("nothing plays before the gate", activity.player.currentMediaItem)

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling the gate is expected to finish the activity.
        assertTrue(activity.isFinishing)
        // The subtitles check reads the manifest; no segment loads.
        assertFalse(TestServer.requests.toString(), "/movie0.ts" in TestServer.requests)
    }

    @Test
    fun projectVideoOpensFromABannerAndPlaysTheUrlTheApiGives() {
        // Video 5 in the route matches the 5 in the banner action, so the banner must fetch this
        // video's JSON.
        TestServer.answer(
            mapOf("/channelone/videos/5.json" to """{"video":{"id":5,"title":"Episode","url":"$server/video.m3u8"}}""") +
                stream("video"),
            segment("video"),
        )
        // As a banner of the main screen starts it.
        plays(startedBy { BannerActionHandler.execute(it, "play_1tv_video_%5%", 0) }, "video")
    }

    @Test
    fun liveChannelOpensFromABannerAndPlaysTheStreamTheApiGives() {
        // The viewer answered the stream choice before.
        SettingsRepository.getInstance().orbitByUser = true
        // Epoch seconds; the single programme spans 600 s on each side of now, so it is the
        // current one.
        val now = System.currentTimeMillis() / 1000
        TestServer.answer(
            mapOf(
                "/stream/api/playlist/1tvch-v1.json" to """{"items":[{"video/x-hls-live":"$server/live.m3u8"}]}""",
                "/channelone/channels.json" to """{"channels":[{"id":1}]}""",
                "/channelone/channels/1/schedule.json" to """{"schedule":[{"id":3,"title":"News",
                    "begin_at":"${iso(now - 600)}","end_at":"${iso(now + 600)}"}]}""",
            ) + stream("live", live = true),
            segment("live"),
        )
        // As a banner of the main screen starts the channel.
        plays(startedBy { BannerActionHandler.execute(it, "open_screen_air", 0) }, "live")
    }

    @Test
    fun liveProgrammeListShowsTheProgrammesAndAClickedOneGoesToThePlayer() {
        SettingsRepository.getInstance().orbitByUser = true
        val now = System.currentTimeMillis() / 1000
        // Morning ended 600 s ago and carries rewind_allowed and a DVR start, while News is on air
        // now.
        TestServer.answer(
            mapOf(
                "/stream/api/playlist/1tvch-v1.json" to """{"items":[{"video/x-hls-live":"$server/live.m3u8"}]}""",
                "/channelone/channels.json" to """{"channels":[{"id":1}]}""",
                "/channelone/channels/1/schedule.json" to """{"schedule":[{"id":2,"title":"Morning","rewind_allowed":true,
                    "begin_at":"${iso(now - 1200)}","end_at":"${iso(now - 600)}","attachment":{"type":"live","dvr_start_from":${now - 1200}}},
                    {"id":3,"title":"News","begin_at":"${iso(now - 600)}","end_at":"${iso(now + 600)}"}]}""",
            ) + stream("live", live = true),
            segment("live"),
        )
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, startedBy { BannerActionHandler.execute(it, "open_screen_air", 0) }).setup().get()
        waitForState(activity) { it.isPlaying }

        // The row under the controls holds the programmes as cards, each with its title.
        val rows = activity.videoFragment.adapter
        // single() also asserts that exactly one ListRow sits under the controls.
        val row = (0 until rows.size()).map { rows.get(it) }.filterIsInstance<ListRow>().single()
        var morning: Any? = null
        // Programmes load asynchronously, so this polls until the row holds a ScheduleItem and
        // keeps the first one.
        Screens.await({ "no programme in the row" }) { (row.adapter as ArrayObjectAdapter).unmodifiableList<Any>().firstOrNull { it is ScheduleItem }.also { morning = it } != null }
        assertEquals(StreamCardView::class.java, row.adapter.getPresenter(morning)::class.java)

        // The viewer picks the programme that ended: the card goes to the player's loader, which plays its recording.
        val fragment = activity.videoFragment as UpNextVideoSupportFragment
        // The original loader is wrapped by delegation: every member forwards to it, except
        // onClick.
        val loader = fragment.playNextLoader!!
        val clicked = ArrayList<Any>()
        fragment.playNextLoader = object : PlayNextLoader by loader {
            // ArrayList.add returns true, so the click is always recorded and then forwarded to
            // the real loader.
            override fun onClick(item: Any): Boolean = clicked.add(item) && loader.onClick(item)
        }
        var card: View? = null
        Screens.await({ "no card shown" }) {
            // Walks up from the view showing the title to the first ancestor with a click
            // listener, which is the card itself.
            card = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "Morning", View.FIND_VIEWS_WITH_TEXT) }
                .firstOrNull()?.let { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v.hasOnClickListeners() } }
            card != null
        }
        card!!.performClick()
        // Exactly one click, on the same ScheduleItem found in the row, must reach the loader.
        assertEquals(listOf(morning), clicked)
    }

    @Test
    fun catalogueChannelStartsThePlayerOnItsStream() {
        val now = System.currentTimeMillis() / 1000
        // Channel 4, the ID passed to ChannelStartJob below, streams the pkvs playlist with one
        // programme currently on air.
        TestServer.answer(
            mapOf(
                "/kino/getChannels" to """[{"id":4,"name":"Channel","type":"pkvs","assets":{},"streams":{"url":"$server/pkvs.m3u8"},
                    "schedule":[{"item_id":"1","label":"News","start_time":${now - 600},"end_time":${now + 600}}]}]""",
            ) + stream("pkvs", live = true),
            segment("pkvs"),
        )
        // The paid channel starts from the catalogue, as after its purchase.
        plays(startedBy { ChannelStartJob().execute(it, 4) {} }, "pkvs")
    }

    @Test
    fun catalogueChannelWithSubtitlesShowsItsSubtitlesButtonOffWhileSubtitlesAreOff() {
        val now = System.currentTimeMillis() / 1000
        TestServer.answer(
            mapOf(
                "/kino/getChannels" to """[{"id":4,"name":"Channel","type":"pkvs","assets":{},"streams":{"url":"$server/master.m3u8"},
                    "schedule":[{"item_id":"1","label":"News","start_time":${now - 600},"end_time":${now + 600}}]}]""",
                // The master playlist names a subtitle track beside the stream.
                "/master.m3u8" to "#EXTM3U\n#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",NAME=\"ru\",LANGUAGE=\"ru\",URI=\"subs.m3u8\"\n" +
                    "#EXT-X-STREAM-INF:BANDWIDTH=200000,CODECS=\"avc1.42c015,mp4a.40.2\",SUBTITLES=\"s\"\npkvs.m3u8\n",
            ) + stream("pkvs", live = true),
            segment("pkvs"),
        )
        // The job starts from a bare host, and the player intent it issues is then run.
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, startedBy { ChannelStartJob().execute(it, 4) {} }).setup().get()
        waitForState(activity) { subtitlesButton(activity) != null }

        assertFalse(activity.subtitlesInteractor.subtitleState.value)
        // In leanback, index 0 of ClosedCaptioningAction is its off state.
        assertEquals("requests: ${TestServer.requests}", 0, subtitlesButton(activity)?.index)
    }

    @Test
    fun filmWhoseManifestHasSubtitlesShowsTheSubtitlesButton() {
        // The film gives no subtitles flag; its DASH manifest names a subtitle track.
        answerMovie(minAge = 12, url = "$server/movie.mpd", routes = mapOf("/movie.mpd" to """<MPD><Period><AdaptationSet mimeType="text/vtt"/></Period></MPD>"""))
        val intent = PlayerActivity.intentToPlay(MoviePlayerFactoryProvider(id = 7, serialNumber = 1), app)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        waitForState(activity) { subtitlesButton(activity) != null }

        assertNotNull("requests: ${TestServer.requests}", subtitlesButton(activity))
    }

    @Test
    fun recommendedFilmInTheUpNextRowOpensItsDetails() {
        // Replaces the default empty items list with a single film, ID 8, that can appear in the
        // up-next row.
        answerMovie(minAge = 12, routes = mapOf("/kino/getItems" to """[{"id":8,"name":"Recommended"}]"""))
        val intent = PlayerActivity.intentToPlay(MoviePlayerFactoryProvider(id = 7, serialNumber = 1), app)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        waitForState(activity) { it.isPlaying }

        var card: View? = null
        Screens.await({ "no card shown; requests: ${TestServer.requests}" }) {
            card = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "Recommended", View.FIND_VIEWS_WITH_TEXT) }
                .firstOrNull()?.let { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v.hasOnClickListeners() } }
            card != null
        }
        card!!.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MovieDetailsActivity::class.java.name, started?.component?.className)
        // The details screen must be opened for the recommended film's ID, 8.
        assertEquals(8, started.getIntExtra("id", 0))
    }

    @Test
    fun pauseRollPlaysAfterACountdownFromTheViewersPauseUnlessTheViewerResumesFirst() {
        answerMovie(minAge = 12)
        val intent = PlayerActivity.intentToPlay(MoviePlayerFactoryProvider(id = 7, serialNumber = 1), app)
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        val activity = controller.get()
        val player = waitForState(activity) { it.isPlaying }!!
        // A minimal VAST document is handed to the advertisement manager together with the film's
        // current media item.
        activity.advertisementManager.setNewVideo("<VAST version=\"3.0\"/>", player.currentMediaItem!!)
        val looper = shadowOf(Looper.getMainLooper())

        // The viewer leaves the player for a while and comes back: the screen's pause plays no pause-roll.
        controller.pause()
        // idleFor advances the looper's virtual clock; 6 s is longer than the 5 s countdown.
        looper.idleFor(Duration.ofSeconds(6))
        controller.resume()
        assertFalse(activity.advertisementManager.isAdPlaying)
        // The viewer pauses and resumes within the 5 s countdown: no pause-roll.
        player.pause()
        looper.idleFor(Duration.ofSeconds(3))
        player.play()
        // A further 3 s after resuming: if the countdown had kept running, it would have passed 5
        // s by now.
        looper.idleFor(Duration.ofSeconds(3))
        assertFalse(activity.advertisementManager.isAdPlaying)
        // The viewer pauses and stays paused: the pause-roll follows the countdown.
        player.pause()
        looper.idleFor(Duration.ofSeconds(6))
        assertTrue(activity.advertisementManager.isAdPlaying)
        // The pause-roll is expected to sit as a second media item in the same player.
        assertEquals(2, player.mediaItemCount)
    }

    @Test
    fun likingAFilmKeepsTheButtonsThatFollowTheVoteButtons() {
        answerMovie(minAge = 12, routes = mapOf("/kino/setLike" to "{}"))
        val intent = PlayerActivity.intentToPlay(MoviePlayerFactoryProvider(id = 7, serialNumber = 1), app)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        waitForState(activity) { it.isPlaying }
        val before = secondaryActions(activity)
        val like = before.filterIsInstance<PlaybackControlsRow.ThumbsUpAction>().single()
        // drop(index + 2) skips the like action and the one right after it; with like at index 1,
        // the kept actions start at index 3.
        val following = before.drop(before.indexOf(like) + 2)
        assertTrue("actions $before", following.isNotEmpty())

        // The viewer presses the like button.
        val button = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, like.label1, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
            .first { it.isShown }
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val after = secondaryActions(activity)
        // containsAll checks only that the actions are present, not their order.
        assertTrue("actions $after", after.containsAll(following))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy canvas copies no text size into the paint that draws
    fun largeSubtitlesAreDrawnLargerThanSmallOnes() {
        answerMovie(minAge = 12)
        val intent = PlayerActivity.intentToPlay(MoviePlayerFactoryProvider(id = 7, serialNumber = 1), app)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        waitForState(activity) { it.isPlaying }

        // The viewer's choice in the settings (НАСТРОЙКИ → Размер субтитров).
        val sizes = listOf(Sizes.SMALL, Sizes.LARGE).map { size ->
            activity.subtitlesInteractor.subtitleSettingRepository.setSizeSubtitle(size)
            // Lets the setting's change reach the subtitle view before measuring.
            shadowOf(Looper.getMainLooper()).idle()
            drawnTextSize(activity.viewBinding.subtitlesView)
        }
        // The first check proves that text was drawn at all, since drawnTextSize returns 0 when
        // nothing is drawn.
        assertTrue("text sizes $sizes", sizes[0] > 0f && sizes[1] > sizes[0])
    }

    /** The text size in which [view] draws a subtitle, laid out on the whole screen. */
    private fun drawnTextSize(view: SubtitleView): Float {
        // Exact 960×540 specs fix the layout size, so both sizes are compared on the same area.
        view.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 960, 540)
        view.setCues(listOf(Cue.Builder().setText("Первая реплика").build()))
        val sizes = mutableListOf<Float>()
        // The canvas records the paint's text size for each text run instead of drawing it.
        view.draw(object : Canvas(Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888)) {
            override fun drawTextRun(text: CharSequence, start: Int, end: Int, contextStart: Int, contextEnd: Int, x: Float, y: Float, isRtl: Boolean, paint: Paint) {
                sizes += paint.textSize
            }
        })
        // The largest size drawn, or 0 if no run was drawn.
        return sizes.maxOrNull() ?: 0f
    }

    private fun secondaryActions(activity: PlayerActivity): List<Any> {
        // Row 0 of the fragment's adapter is taken to be the controls row; the cast throws
        // otherwise.
        val actions = (activity.videoFragment.adapter.get(0) as PlaybackControlsRow).secondaryActionsAdapter
        return (0 until actions.size()).map { actions.get(it) }
    }

    /** The subtitles button among the player's secondary controls, if shown. */
    private fun subtitlesButton(activity: PlayerActivity): PlaybackControlsRow.ClosedCaptioningAction? {
        // Returns null instead of throwing while the adapter is absent or empty, so it can be
        // polled.
        val row = activity.videoFragment.adapter?.takeIf { it.size() > 0 }?.get(0) as? PlaybackControlsRow
        val actions = row?.secondaryActionsAdapter ?: return null
        return (0 until actions.size()).map { actions.get(it) }.filterIsInstance<PlaybackControlsRow.ClosedCaptioningAction>().firstOrNull()
    }

    /**
     * ISO-8601 UTC text, the format the schedule answers use for begin_at and end_at.
     */
    private fun iso(seconds: Long) = java.time.Instant.ofEpochSecond(seconds).toString()

    /** What [open] starts from a host screen, as the app's screens start the players. */
    private fun startedBy(open: (FragmentActivity) -> Unit): Intent {
        // A bare FragmentActivity hosts the call, so only what open starts is captured.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        open(host)
        var intent: Intent? = null
        Screens.await({ "nothing started; requests: ${TestServer.requests}" }) { shadowOf(host).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** Opens the player by [intent]; it plays the URL the API gave, and its position moves. */
    private fun plays(intent: Intent, name: String) {
        assertEquals(PlayerActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()

        // Also stops on a player error, so the assertions below report it instead of waiting out
        // the timeout.
        val player = waitForState(activity) { it.isPlaying || it.playerError != null }
        assertNotNull("player built; requests: ${TestServer.requests}", player)
        // The media item's URI must be exactly the playlist URL the API answer gave.
        assertEquals("$server/$name.m3u8", player!!.currentMediaItem?.localConfiguration?.uri.toString())
        // The segment request proves that loading went past the playlist.
        assertTrue(TestServer.requests.toString(), "/${name}0.ts" in TestServer.requests)
        assertNull(player.playerError)
        val position = player.currentPosition
        // Waits until the position passes the value read just before.
        waitForState(activity) { it.currentPosition > position }
        assertTrue("position moves from $position", player.isPlaying && player.currentPosition > position)
    }
}
