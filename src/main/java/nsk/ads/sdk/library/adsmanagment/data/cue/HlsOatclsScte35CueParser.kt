/*
 * Builds ad cues from #EXT-OATCLS-SCTE35 tags in an HLS playlist, timing each one by the media
 * duration that comes before it. parse first requires a parseable #EXT-X-PROGRAM-DATE-TIME, which
 * serves only as a precondition. It then walks the lines once, adding each #EXTINF duration to a
 * running total and turning each qualifying tag into an OATCLS Cue at that total minus offsetMs.
 * Tags are kept only with an allowed UPID and out-of-network indicator 1.
 */
package nsk.ads.sdk.library.adsmanagment.data.cue

import android.util.Log
import java.util.LinkedList
import java.util.Objects

class HlsOatclsScte35CueParser {

    fun parse(
        lines: List<String>,
        offsetMs: Long,
        leadMs: Long
    ): LinkedList<Cue> {
        val cuesToPopulate = LinkedList<Cue>()

        var totalMediaDurationMs = 0L
        var firstPdtEpochMs: Long? = null

        lines.asSequence()
            .filter {
                it.startsWith(EXT_X_PROGRAM_DATE_TIME_PREFIX)
            }
            .mapNotNull { full ->
                HlsParserUtils.parsePdtToEpochMsInternal(
                    pdtValue = full.substringAfter(EXT_X_PROGRAM_DATE_TIME_PREFIX),
                    logTag = TAG
                )
            }
            .firstOrNull()
            ?.let { firstPdtEpochMs = it }

        // Without a program date time the playlist yields no cues at all, even if it holds OATCLS
        // tags.
        if (firstPdtEpochMs == null) {
            Log.e(
                TAG,
                "No valid #EXT-X-PROGRAM-DATE-TIME found in manifest. Cannot calculate cue points."
            )

            return cuesToPopulate
        }

        lines.forEach { currentLine ->
            when {
                currentLine.startsWith(EXT_INF_PREFIX) -> {
                    // A malformed duration counts as zero, and each duration is truncated to whole
                    // milliseconds when it is added.
                    val segmentDurationS = try {
                        currentLine.substringAfter(EXT_INF_PREFIX)
                            .split(",")[0]
                            .trim()
                            .toDouble()
                    } catch (e: Exception) {
                        Log.w(TAG, "Failed to parse #EXTINF duration from tag: $currentLine", e)

                        0.0
                    }

                    totalMediaDurationMs += (segmentDurationS * 1000).toLong()
                }

                currentLine.startsWith(EXT_OATCLS_SCTE35_PREFIX) -> {
                    val scteData = HlsParserUtils.processScte35Data(
                        tagString = currentLine,
                        scte35DataPrefix = EXT_OATCLS_SCTE35_PREFIX
                    )

                    // A payload with indicator 0 or a disallowed UPID is logged and skipped, and
                    // the tag adds no cue.
                    if (scteData != null
                        && HlsParserUtils.upidAllowed(scteData.uniqueProgramId)
                        && scteData.outOfNetworkIndicator == OUT_OF_NETWORK_START_INDICATOR
                    ) {
                        // The delay counts only the segments listed before the tag: 6 s and 6 s
                        // segments followed by a tag, with offsetMs 4000, give 8000 ms. With
                        // offsetMs 15000 the value is -3000 and is stored as it is.
                        val newCue = Cue(
                            scteData.eventId!!,
                            leadMs,
                            totalMediaDurationMs - offsetMs,
                            scteData.duration,
                            scteData.uniqueProgramId.toString(),
                            scteData.availNumber,
                            ScteType.OATCLS,
                            lines,
                            false,
                        )

                        cuesToPopulate.add(newCue)

                        Log.i(TAG, "Added EXT-OATCLS-SCTE35 Cue: $newCue")
                    } else {
                        Log.e(
                            TAG,
                            "EXT-OATCLS-SCTE35 data invalid or not allowed for: $currentLine. " +
                                    "UPID: ${scteData?.uniqueProgramId}, OON: ${scteData?.outOfNetworkIndicator}"
                        )
                    }
                }
            }
        }

        if (cuesToPopulate.isEmpty()) {
            Log.i(
                TAG,
                "No #EXT-OATCLS-SCTE35 tags were successfully processed or found meeting criteria."
            )
        }

        return cuesToPopulate
    }

    companion object {
        private const val TAG = "HlsOatclsScte35_nsk_"
        private const val EXT_X_PROGRAM_DATE_TIME_PREFIX = "#EXT-X-PROGRAM-DATE-TIME:"
        private const val EXT_INF_PREFIX = "#EXTINF:"
        private const val EXT_OATCLS_SCTE35_PREFIX = "#EXT-OATCLS-SCTE35:"
        private const val OUT_OF_NETWORK_START_INDICATOR = 1
    }
}
