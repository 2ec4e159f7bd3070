/*
 * Builds Cue objects from two sources: a decoded DASH event, which yields at most one cue, or a
 * list of HLS manifest tags, which is handed to one of four tag-specific parsers. For DASH, the
 * SCTE-35 payload is decoded, and the start delay is derived from the event's presentation time,
 * the time-shift buffer, the manifest publish time and the player position. For HLS, one scan per
 * tag family picks the parser, and its result is returned unchanged.
 */
package nsk.ads.sdk.library.adsmanagment.data.cue

import android.util.Log
import java.util.LinkedList
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.DashDataObject
import nsk.ads.sdk.library.common.logs.NLog
import nsk.ads.sdk.library.sctedecoder.DecodingException
import nsk.ads.sdk.library.sctedecoder.Scte35DecoderSimplified

object CueParser {

    private const val EXT_X_DATERANGE_PREFIX = "#EXT-X-DATERANGE:"

    private const val EXT_X_SCTE35_PREFIX = "#EXT-X-SCTE35:"

    private const val EXT_OATCLS_SCTE35_PREFIX = "#EXT-OATCLS-SCTE35:"
    private const val EXT_X_CUE_OUT_PREFIX = "#EXT-X-CUE-OUT:"
    private const val TAG = "KotlinCueParser" + "_nsk_"

    /**
     * One instance of each parser lives in this singleton and is reused by every findCueInTags
     * call.
     */
    private val hlsDateRangeCueParser = HlsDateRangeCueParser()
    private val hlsXScte35CueParser = HlsXScte35CueParser()
    private val hlsOatclsScte35CueParser = HlsOatclsScte35CueParser()
    private val hlsXCueOutCueParser = HlsXCueOutCueParser()

    /**
     * Returns null when decoding or any step below throws, so callers must handle a missing cue.
     */
    @JvmStatic
    fun findCueInDash(dashObject: DashDataObject): Cue? {
        val currentTime = System.currentTimeMillis()
        Log.i(TAG, "Parsing DASH cue: ID=" + dashObject.id + ", EventMessage=" + dashObject.eventMessage)

        try {
            val spliceInfoSection = Scte35DecoderSimplified.base64Decode(dashObject.eventMessage)
            val spliceInsert = spliceInfoSection.spliceInsert

            // Without a splice insert the cue is still built, with UPID "-1" and avail number -1.
            val scteUpidInt = if (spliceInsert != null) spliceInsert.uniqueProgramId else -1
            val availNumberInt = if (spliceInsert != null) spliceInsert.availNum else -1

            // A negative time shift is treated as zero, so it can never pull the cue earlier.
            val timeShiftBuffer = dashObject.timeShiftMs.coerceAtLeast(0L)
            val sourcePresentationTime = dashObject.presentationTimes
            val sourceTimescale = dashObject.timescale
            val manifestPublishTime = dashObject.publishTimeMs
            val currentPlayerRefPosition = dashObject.currentPosition

            // Converts timescale ticks to milliseconds with truncating integer division. For
            // example, 180000 ticks at timescale 90000 gives 180000 * 1000 / 90000 = 2000 ms.
            val cuePresentationTimeOnUTC: Long = if (sourceTimescale > 0) {
                (sourcePresentationTime * 1000L) / sourceTimescale
            } else {
                Log.i(TAG, "Timescale is zero or negative for DASH cue ID=" + dashObject.id + ". Cannot calculate presentation time correctly.")
                0L
            }

            // A positive delay means the cue starts in the future, and a negative one means it has
            // already passed. For example, a cue at 10000 with a 5000 ms shift, publish time 8000
            // and position 2000 gives (10000 + 5000) - 10000 = 5000 ms. When the timescale is not
            // positive, the presentation time is 0, which gives a large negative delay.
            val currentPlayerTimeOnUTC = manifestPublishTime + currentPlayerRefPosition
            val startDelay = (cuePresentationTimeOnUTC + timeShiftBuffer) - currentPlayerTimeOnUTC

            Log.i(TAG, "DASH Cue: ID=" + dashObject.id +
                        ", UPID=" + scteUpidInt +
                        ", AvailNum=" + availNumberInt +
                        ", Duration=" + dashObject.duration + "ms" +
                        ", Delay=" + startDelay + "ms")

            return Cue(
                cueDateRangeId = dashObject.id.toString(),
                cueParsingTime = currentTime,
                startDelay = startDelay,
                cueDuration = dashObject.duration,
                scteUpid = scteUpidInt.toString(),
                availNumber = availNumberInt,
                scteType = ScteType.DASH,
                originalManifestLines = arrayListOf(dashObject.eventMessage),
                isUsing = false
            )
        } catch (e: DecodingException) {
            Log.e(TAG, "Failed to decode SCTE35 from DASH eventMessage for ID=" + dashObject.id + ": " + e.message)
        } catch (e: Exception) {
            Log.e(TAG, "Generic error parsing DASH cue ID=" + dashObject.id + ": " + e.message)
        }
        return null
    }

    /**
     * Tag families are checked in a fixed priority: DATERANGE, then X-SCTE35, then OATCLS, then
     * CUE-OUT. The first family found anywhere in the list wins, even if its tag comes after tags
     * of a lower-priority family. The whole list, not just the matching tag, goes to that one
     * parser, so cues of other families in the same list are never parsed.
     */
    @JvmStatic
    fun findCueInTags(
        tagsListManifest: ArrayList<String>,
        playerManifestPosition: Long,
        manifestTimeOffset: Long
    ): LinkedList<Cue> {
        NLog.printAdsLog("tagsListManifest = $tagsListManifest, playerManifestPosition = $playerManifestPosition")

        if (tagsListManifest.isNotEmpty()) {
            for (tag in tagsListManifest) {
                if (tag.startsWith(EXT_X_DATERANGE_PREFIX)) {
                    Log.i(TAG, "#EXT-X-DATERANGE: tag detected. Delegating to HlsDateRangeCueParser.")
                    return hlsDateRangeCueParser.parse(tagsListManifest, playerManifestPosition, manifestTimeOffset)
                }
            }
        }

        if (tagsListManifest.isNotEmpty()) {
            for (tag in tagsListManifest) {
                if (tag.startsWith(EXT_X_SCTE35_PREFIX)) {
                    Log.i(TAG, "#EXT-X-SCTE35: tag detected. Delegating to HlsXScte35CueParser.")
                    return hlsXScte35CueParser.parse(tagsListManifest, playerManifestPosition, manifestTimeOffset)
                }
            }
        }

        if (tagsListManifest.isNotEmpty()) {
            for (tag in tagsListManifest) {
                if (tag.startsWith(EXT_OATCLS_SCTE35_PREFIX)) {
                    Log.i(TAG, "#EXT-OATCLS-SCTE35: tag detected. Delegating to HlsOatclsScte35CueParser.")
                    return hlsOatclsScte35CueParser.parse(tagsListManifest, playerManifestPosition, manifestTimeOffset)
                }
            }
        }

        if (tagsListManifest.isNotEmpty()) {
            for (tag in tagsListManifest) {
                if (tag.startsWith(EXT_X_CUE_OUT_PREFIX)) {
                    Log.i(TAG, "#EXT-X-CUE-OUT: tag detected. Delegating to hlsXCueOutCueParser.")
                    return hlsXCueOutCueParser.parse(tagsListManifest, playerManifestPosition, manifestTimeOffset)
                }
            }
        }

        // An empty list, or one with none of the four prefixes, yields an empty result rather than
        // null.
        return LinkedList()
    }
}
