package nsk.ads.sdk.library.adsmanagment.data.cue

import android.util.Log
import java.util.LinkedList
import nsk.ads.sdk.library.configurator.NskConfiguration

/**
 * Parses the `#EXT-X-SCTE35` tag, which carries ad break signaling as attributes of a single tag.
 *
 ### Logic and Features
 * - **SCTE-35 Data**: It decodes the base64-encoded SCTE-35 binary data in the `CUE=` attribute.
 * Tags without a `CUE=` attribute are skipped.
 * - **Validation**: Only out-of-network cues whose UPID passes `upidAllowed` are kept.
 * - **Start Time**: The cue start time is the sum of the preceding `#EXTINF` durations minus
 * `durationToDeleteMs`.
 *
 ### Usage Notes
 * - **Stateless**: This parser is stateless and can be reused.
 */
internal class HlsXScte35CueParser {
    companion object {
        private const val TAG = "XScteParser_nsk_"
        private const val EXT_X_SCTE35_PREFIX = "#EXT-X-SCTE35:"
        private const val EXTINF_PREFIX = "#EXTINF:"
        private const val CUE_ATTR = "CUE="
        private const val OUT_OF_NETWORK = 1
    }

    private fun upidAllowed(upidAvail: Int): Boolean {
        return (upidAvail == NskConfiguration.getUpidFed() && NskConfiguration.isMidrollFed()) ||
                (upidAvail == NskConfiguration.getUpidReg() && NskConfiguration.isMidrollReg())
    }

    fun parse(tags: List<String>, durationToDeleteMs: Long, timeStamp: Long):  LinkedList<Cue> {
        val cuesFromThisParser = LinkedList<Cue>()
        // Kept as a Double and truncated only when a cue is built, so fractions are not lost per
        // segment. Example: three segments of 2.002 s sum to 6006 ms.
        var cumulativeExtinfDurationMs = 0.0

        for (tag in tags) {
            if (tag.startsWith(EXTINF_PREFIX)) {
                try {
                    val durationPart = tag.substringAfter(EXTINF_PREFIX).split(",")[0]
                    cumulativeExtinfDurationMs += (durationPart.toDouble() * 1000.0)
                } catch (e: Exception) { Log.w(TAG, "Failed to parse #EXTINF duration from tag: $tag", e) }
            } else if (tag.startsWith(EXT_X_SCTE35_PREFIX)) {
                val attributesString = tag.substringAfter(EXT_X_SCTE35_PREFIX)
                // Splits on commas that are not inside quoted values
                val commaOutsideQuotesRegex = Regex(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")
                val attributes = attributesString.split(commaOutsideQuotesRegex).map { it.trim() }

                // Only attributes that start with CUE= count, so a CUE= appearing inside another
                // attribute's quoted value is ignored.
                val isEventScte35 = attributes.any { it.startsWith(CUE_ATTR) }
                if (!isEventScte35) { Log.w(TAG, "X-SCTE35 tag missing CUE attribute: $tag. Skipping"); continue }

                val spliceData = HlsParserUtils.processScte35Data(tag, CUE_ATTR)

                val canProceedToIsOon = spliceData != null && upidAllowed(spliceData.uniqueProgramId)
                // The !! is reached only after the && above has proved spliceData non-null.
                val isCueValidOon = canProceedToIsOon && spliceData!!.outOfNetworkIndicator == OUT_OF_NETWORK

                if (isCueValidOon) {
                    val safeSpliceData = spliceData!!
                    // May be negative when the tag comes before durationToDeleteMs of accumulated
                    // segments.
                    val cueStartTime = (cumulativeExtinfDurationMs.toLong() - durationToDeleteMs)
                    val finalDuration = safeSpliceData.duration
                    val cue = Cue(
                        safeSpliceData.eventId!!,
                        timeStamp,
                        cueStartTime,
                        finalDuration,
                        safeSpliceData.uniqueProgramId.toString(),
                        safeSpliceData.availNumber,
                        ScteType.EXT_X_SCTE35,
                        tags.toList()
                    )
                    cuesFromThisParser.add(cue)
                    Log.i(TAG, "Successfully created Cue for X-SCTE35: $cue")
                } else {
                    Log.w(TAG, "'CUE=' data invalid or not allowed for: $tag. UPID: ${spliceData?.uniqueProgramId}, OON: ${spliceData?.outOfNetworkIndicator}")
                }
            }
        }
        return cuesFromThisParser
    }
}
