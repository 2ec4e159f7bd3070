/*
 * Tests how ManifestManager times midroll starts on Robolectric's paused main looper. Each test
 * calls forceShowMidroll and then advances the looper clock, while the stub callbacks set in setUp
 * append strings to events, so the assertions read both which callbacks ran and in what order. The
 * last test instead drives MidrollAdsManager and reads its VAST manager's private mode by
 * reflection.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest

import android.content.Context
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.MidrollAdsManager
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IAllowMidrolls
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IMidrollStartGuard
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPreLoader
import nsk.ads.sdk.library.adsmanagment.ads.parent.BaseVastManager
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IMidrollShow
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastClose
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews
import nsk.ads.sdk.library.adsmanagment.loader.ImaSdkManager
import nsk.ads.sdk.library.configurator.NskConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MidrollSchedulingTest {
    /**
     * Callback log in call order; setUp does not clear it.
     */
    private val events = mutableListOf<String>()
    /**
     * Returned by the start guard; null lets the container count as ready.
     */
    private var containerIssue: String? = null
    private lateinit var manager: ManifestManager

    @Before
    fun setUp() {
        NskConfiguration(Bundle(), Bundle(), null) // a fresh session: no configuration, midroll delay 0
        manager = ManifestManager()
        manager.setAllowMidrolls(object : IAllowMidrolls {
            override fun setUpid(upid: String) { events += "upid $upid" }
            override fun setAvailNumber(availNumber: Int) {}
            override fun setDurationMidroll(durationMidroll: Long) { events += "stop after $durationMidroll" }
            override fun setCueDurationForVastRequest(durationCueForVastRequest: Long) {}
        })
        manager.setIPreLoadInterface(object : IPreLoader {
            override fun loadFirstAds(remainingTime: Long) { events += "preload" }
        })
        manager.setVastCloseInterface(object : IVastClose {
            override fun needCloseVastAdsByTime() { events += "close" }
        })
        manager.setMidrollShowInterface(object : IMidrollShow {
            override fun needShowMidrolls(durationMidroll: Long) { events += "show $durationMidroll" }
            override fun needSendStartEvent() {}
            override fun onInsufficientAdLeadTime(adLeadTime: Long, minimumAdLeadTime: Long) { events += "short lead" }
            override fun onScheduledAdBreakStart(startTime: Long, duration: Long) { events += "break start" }
            override fun onScheduledAdBreakEnd() { events += "break end" }
        })
        manager.setMidrollStartGuard(object : IMidrollStartGuard {
            override fun getContainerPreparationIssue(): String? = containerIssue
            override fun rejectStartBecauseContainerIsNotReady(reason: String) { events += "rejected $reason" }
        })
    }

    /**
     * Runs every main looper task due within the next ms milliseconds of fake time.
     */
    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    @Test
    fun cueAheadOfThePlayerStartsTheMidrollWhenItsBreakComes() {
        manager.forceShowMidroll(10_000, 30_000, 7, 2)

        // The cue's first callbacks come at once: 7 as the upid, 30 000 reported as 31 000, then
        // the preload.
        assertEquals(listOf("upid 7", "stop after 31000", "preload"), events)
        // At 9 s of the 10 s lead nothing has shown; by 10.5 s the break start and the show with
        // the same 31 000 have both fired.
        idle(9_000)
        assertTrue("shown too early: $events", "show 31000" !in events)
        idle(1_500)
        assertTrue(events.containsAll(listOf("break start", "show 31000")))
        assertTrue("short lead" !in events)
    }

    @Test
    fun lateCueStartsWithWhatIsLeftOrIsSkipped() {
        manager.forceShowMidroll(-5_000, 60_000, 7, 2)
        // 5 s late: it starts after the 8 s buffer, shortened by the lateness and the buffer
        assertTrue(events.contains("short lead"))
        // 60 000 minus 5 000 of lateness minus the 8 000 buffer is 47 000, and adding the extra 1
        // 000 seen in the first test gives 48 000; the range allows up to 100 ms less.
        val stop = events.first { it.startsWith("stop after") }.removePrefix("stop after ").toLong()
        assertTrue("stop after $stop", stop in 47_900..48_000)
        // Nothing shows at 7.5 s; by 8.5 s the show carries the same shortened stop time.
        idle(7_500)
        assertTrue(events.none { it.startsWith("show") })
        idle(1_000)
        assertTrue(events.contains("show $stop"))

        // setUp builds a new manager with fresh stubs, and events is cleared by hand; with 50 s of
        // a 60 s break gone, no show comes within a minute.
        setUp()
        events.clear()
        manager.forceShowMidroll(-50_000, 60_000, 7, 2)
        idle(60_000)
        assertTrue("a break with too little left must not start: $events", events.none { it.startsWith("show") })
    }

    @Test
    fun secondCueWhileAStartIsPendingStartsTheMidrollOnceWithItsDuration() {
        // The second cue arrives 2 s into the first one's lead; only one show follows, with the
        // second cue's 50 000 reported as 51 000.
        manager.forceShowMidroll(10_000, 30_000, 7, 2)
        idle(2_000)
        manager.forceShowMidroll(10_000, 50_000, 7, 2)

        idle(15_000)
        assertEquals(listOf("show 51000"), events.filter { it.startsWith("show") })
    }

    @Test
    fun midrollWaitsForItsContainerAndGivesUpAfterTheRetries() {
        containerIssue = "container not visible"
        manager.forceShowMidroll(10_000, 30_000, 7, 2)

        // 10 850 ms covers the 10 s lead, three 250 ms retries and 100 ms of margin; the guard
        // keeps reporting an issue, so the start is rejected with its reason and nothing shows.
        idle(10_000 + 3 * 250 + 100)
        assertTrue(events.contains("rejected container not visible"))
        assertTrue(events.none { it.startsWith("show") })
    }

    @Test
    fun laterCueLoadsItsAdsInItsOwnMode() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        ImaSdkManager.INSTANCE.initialize(context) // as MainAdsManager does on start
        val ads = MidrollAdsManager(context, RelativeLayout(context), YandexViews(null, null))
        // midrollVastManager and shortMode are private, so reflection reads their values.
        val vast = MidrollAdsManager::class.java.getDeclaredField("midrollVastManager").apply { isAccessible = true }.get(ads)
        val shortMode = BaseVastManager::class.java.getDeclaredField("shortMode").apply { isAccessible = true }

        ads.loadFirstAds(5_000) // close at hand: loads at once, in short mode
        // 100 ms of looper time lets any load posted to the main looper run before the flag is
        // read.
        idle(100)
        assertTrue(shortMode.getBoolean(vast))
        ads.loadFirstAds(60_000) // far enough: loads after the EPG, in the default mode
        idle(100)
        assertFalse(shortMode.getBoolean(vast))
    }
}
