/*
 * Drives ManifestManager with an HLS manifest that holds two SCTE-35 cues, and records which upids
 * it hands to IAllowMidrolls. The manager parses on its own worker thread, so the test polls the
 * main looper until enough upids arrive. Both upids are enabled in NskConfiguration first. The
 * first parse must schedule only the first break, and a reread of the same manifest must add
 * nothing. Only requestNextCueFromStorage releases the second break.
 */
package nsk.ads.sdk.library.configurator

import android.os.Bundle
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IAllowMidrolls
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPreLoader
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.ManifestManager
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IMidrollShow
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastClose
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Cues of the HLS manifests, as ManifestManager queues them: one break at a time, each cue once. */
@RunWith(RobolectricTestRunner::class)
class MidrollCueQueueTest {
    /**
     * setUpid fills this in call order; the parse helper's early exit and the assertions both read
     * it.
     */
    private val scheduledUpids = mutableListOf<String>()

    /**
     * An OATCLS tag whose payload has avail number 1 and a 30 s break.
     */
    private fun oatcls(eventId: Long, upid: Int) = "#EXT-OATCLS-SCTE35:" + spliceInsert(eventId, upid, 1, 30)

    /** Parses on the manager's worker thread; waits until the expected count is scheduled, or waitMs. */
    private fun parse(manager: ManifestManager, manifest: ArrayList<String>, expectedScheduled: Int, waitMs: Int) {
        manager.newHlsTaskCatchingTags(manifest, 0)
        // With waitMs 1_000 this is up to 100 rounds of 10 ms. Idling the main looper in each
        // round lets callbacks posted from the worker run.
        repeat(waitMs / 10) {
            ShadowLooper.idleMainLooper()
            if (scheduledUpids.size >= expectedScheduled) return
            Thread.sleep(10)
        }
    }

    @Test
    fun secondBreakWaitsForTheFirstAndARereadManifestSchedulesNothingAgain() {
        // Enables midrolls for upids 7 and 8, so the upid filter drops neither cue.
        NskConfiguration(Bundle(), Bundle(), null).applyConfiguration(
            JSONObject("""{"upidFed": 7, "midrollFed": true, "upidReg": 8, "midrollReg": true}"""))
        val manager = ManifestManager()
        manager.setAllowMidrolls(object : IAllowMidrolls {
            override fun setUpid(upid: String) { scheduledUpids += upid }
            override fun setAvailNumber(availNumber: Int) {}
            override fun setDurationMidroll(durationMidroll: Long) {}
            override fun setCueDurationForVastRequest(durationCueForVastRequest: Long) {}
        })
        manager.setIPreLoadInterface(object : IPreLoader { override fun loadFirstAds(remainingTime: Long) {} })
        manager.setVastCloseInterface(object : IVastClose { override fun needCloseVastAdsByTime() {} })
        manager.setMidrollShowInterface(object : IMidrollShow {
            override fun needShowMidrolls(durationMidroll: Long) {}
            override fun needSendStartEvent() {}
            override fun onInsufficientAdLeadTime(adLeadTime: Long, minimumAdLeadTime: Long) {}
            override fun onScheduledAdBreakStart(startTime: Long, duration: Long) {}
            override fun onScheduledAdBreakEnd() {}
        })
        val manifest = arrayListOf(
            "#EXT-X-PROGRAM-DATE-TIME:2026-12-13T20:00:00.000Z",
            "#EXTINF:20.0,", oatcls(1, upid = 7),
            "#EXTINF:60.0,", oatcls(2, upid = 8))

        parse(manager, manifest, 1, waitMs = 10_000)
        // Because it expects 2, this waits the full second unless the reread schedules a cue
        // again, which gives a duplicate time to show up before the assertion.
        parse(manager, ArrayList(manifest), 2, waitMs = 1_000)
        assertEquals(listOf("7"), scheduledUpids)

        // Releases the queued cue of upid 8.
        manager.requestNextCueFromStorage() // the first break is over
        assertEquals(listOf("7", "8"), scheduledUpids)
    }
}
