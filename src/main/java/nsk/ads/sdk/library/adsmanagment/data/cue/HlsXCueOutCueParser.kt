package nsk.ads.sdk.library.adsmanagment.data.cue

import android.util.Log
import java.util.LinkedList

/**
 * Parses `#EXT-X-CUE-OUT` tags.
 *
 * ---
 ### Logic and Features
 * - **Program Start**: Finds the manifest's start time from the first valid `#EXT-X-PROGRAM-DATE-TIME` tag.
 * - **Cue Start Time**: Accumulates `#EXTINF` durations; a pending cue-out tag becomes a cue at the next
 * `#EXTINF` tag, starting at the duration of the segments before that tag minus `durationToDeleteMs`.
 * - **Parses Duration**: It extracts the cue's planned break duration (in seconds) from the `DURATION=` attribute.
 *
 ### Usage Notes
 * - **Dependency on PDT**: Without an `#EXT-X-PROGRAM-DATE-TIME` tag in the manifest no cues are returned.
 */
internal class HlsXCueOutCueParser {
    companion object {
        private const val TAG = "HlsXCueOutCue_nsk_"
        private const val EXT_X_PROGRAM_DATE_TIME_PREFIX = "#EXT-X-PROGRAM-DATE-TIME:"
        private const val EXT_X_CUE_OUT_PREFIX = "#EXT-X-CUE-OUT:"
        private const val EXTINF_PREFIX = "#EXTINF:"
    }

    private fun generateCueId(cueDurationMs: Long): String {
        return "cue-out-$cueDurationMs"
    }

    fun parse(
        tags: List<String>,
        durationToDeleteMs: Long,
        timeStamp: Long
    ): LinkedList<Cue> {
        val cuesFromThisParser = LinkedList<Cue>()

        // Attempt to find the program date time in the list of tags
        val absoluteProgramStartTimeMs = tags.firstNotNullOfOrNull { tag ->
            if (tag.startsWith(EXT_X_PROGRAM_DATE_TIME_PREFIX)) {
                val pdtValue = tag.substringAfter(EXT_X_PROGRAM_DATE_TIME_PREFIX)
                HlsParserUtils.parsePdtToEpochMsInternal(pdtValue, TAG)
            } else {
                null
            }
        }

        if (absoluteProgramStartTimeMs == null) {
            Log.e(TAG, "No valid #EXT-X-PROGRAM-DATE-TIME found in manifest. Cannot calculate cue points.")
            return cuesFromThisParser
        }

        // Because the start is shifted by durationToDeleteMs, a cue start comes out as cumulative
        // EXTINF time minus durationToDeleteMs.
        val adjustedProgramStartTimeMs = absoluteProgramStartTimeMs + durationToDeleteMs

        // Only the latest CUE-OUT is kept. A second CUE-OUT before any EXTINF replaces the first.
        var cueTagPending: String? = null

        var cumulativeExtinfDurationMs = 0L

        for (tag in tags) {
            if (tag.startsWith(EXT_X_CUE_OUT_PREFIX)) {
                cueTagPending = tag
            } else if (tag.startsWith(EXTINF_PREFIX)) {
                val segmentStartMs = cumulativeExtinfDurationMs
                // A malformed EXTINF adds nothing, but the code below still runs, so a pending cue
                // is still emitted at this segment.
                try {
                    val durationPart = tag.substringAfter(EXTINF_PREFIX).split(",")[0].trim()
                    val segmentDurationSeconds = durationPart.toDouble()
                    cumulativeExtinfDurationMs += (segmentDurationSeconds * 1000).toLong()
                } catch (e: Exception) {
                    Log.w(TAG, "Failed to parse #EXTINF duration from tag: $tag", e)
                }

                if (cueTagPending != null) {
                    try {
                        // The cue starts with this segment, after the segments before it. Example:
                        // segments of 6 s and 6 s, the cue before the second and 4000 ms deleted
                        // give 6000 - 4000 = 2000 ms.
                        val currentSegmentStartAbsoluteMs = absoluteProgramStartTimeMs + segmentStartMs
                        val cueStartTime = currentSegmentStartAbsoluteMs - adjustedProgramStartTimeMs

                        // Reads seconds after DURATION= up to the next comma, e.g. "30" gives 30000 ms
                        // and "30.5" gives 30500 ms. A malformed value throws, and the cue is skipped.
                        val durationStr = cueTagPending.substringAfter("DURATION=").substringBefore(",").trim()
                        val durationInMs = (durationStr.toDouble() * 1000).toLong()

                        // The id depends only on the duration, so two breaks of equal length get
                        // the same cueId.
                        val cue = Cue(
                            generateCueId(durationInMs),
                            timeStamp,
                            cueStartTime,
                            durationInMs,
                            "0",
                            0,
                            ScteType.EXT_X_CUE_OUT,
                            mutableListOf(cueTagPending),
                            false
                        )
                        cuesFromThisParser.add(cue)
                    } catch (e: Exception) {
                        Log.e(TAG, "Failed to parse CUE-OUT tag: $cueTagPending", e)
                    }
                    // Cleared even on failure, so a bad CUE-OUT is not retried at later segments.
                    cueTagPending = null
                }
            }
        }

        return cuesFromThisParser
    }
}
