/*
 * Turns HLS playlist lines into Cue objects for SCTE-35 ad markers carried in #EXT-X-DATERANGE
 * tags. parse takes the first parsable #EXT-X-PROGRAM-DATE-TIME as the time anchor and checks
 * whether the playlist has more than one such tag. It then walks the lines, summing #EXTINF
 * durations into a running offset and passing each DATERANGE tag to simpleProcessDateRangeTag.
 * That method classifies the tag as a cue-out or cue-in through HlsParserUtils, reads its date
 * attributes, picks a start offset and appends a Cue to the shared list. The cue-in setting is
 * copied into a field at the start of every parse call, so the helper relies on parse having set
 * it first.
 */
package nsk.ads.sdk.library.adsmanagment.data.cue

import android.os.Build
import android.util.Log

import java.time.OffsetDateTime
import java.time.format.DateTimeParseException
import java.util.TimeZone

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale

import nsk.ads.sdk.library.configurator.NskConfiguration

internal class HlsDateRangeCueParser {

    /**
     * Refreshed from NskConfiguration on each parse call; while false, SCTE35-IN tags are never
     * turned into cue-ins.
     */
    private var shouldUseCueIn: Boolean = false

    /**
     * SEGMENTED means more than one #EXT-X-PROGRAM-DATE-TIME line; only then may a cue offset come
     * from date arithmetic instead of the running #EXTINF sum.
     */
    private enum class ManifestType {
        SINGLE_POINT,
        SEGMENTED
    }

    companion object {
        private const val TAG = "HlsDateRange_nsk_"

        private const val EXT_X_DATERANGE_PREFIX = "#EXT-X-DATERANGE:"
        private const val EXT_X_PROGRAM_DATE_TIME_PREFIX = "#EXT-X-PROGRAM-DATE-TIME:"
        private const val EXTINF_PREFIX = "#EXTINF:"

        private const val START_DATE_ATTR_PREFIX = "START-DATE="
        private const val END_DATE_ATTR_PREFIX = "END-DATE="
        private const val PLANNED_DURATION_ATTR_PREFIX = "PLANNED-DURATION="
        private const val SCTE35_OUT_PREFIX = "SCTE35-OUT="
        private const val SCTE35_IN_PREFIX = "SCTE35-IN="

        /**
         * Fallback pattern used below API 26; the Z is a literal, so only UTC times without
         * fractional seconds match it.
         */
        private const val EVENT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        /**
         * Expected out-of-network flags are 0 for a cue-in and 1 for a cue-out; -1 fills the avail
         * number when the splice info has none.
         */
        private const val IN_NETWORK = 0
        private const val OUT_OF_NETWORK = 1
        private const val INCORRECT_VALUE = -1
    }



    fun parse(manifest: List<String>,
              manifestDuration: Long,
              baseCuePositionMs: Long): LinkedList<Cue> {
        val cues = LinkedList<Cue>()


        shouldUseCueIn = NskConfiguration.shouldUseCueIn()


        // For example, two PDT lines give SEGMENTED, while zero or one gives SINGLE_POINT.
        val pdtCount = manifest.count { it.startsWith(EXT_X_PROGRAM_DATE_TIME_PREFIX) }
        val type = if (pdtCount > 1) { ManifestType.SEGMENTED } else { ManifestType.SINGLE_POINT }
        type.toString()

        var manifestPdtEpochMs: Long? = null
        // Unparsable PDT lines are skipped and the first one that parses wins; if none parses, an
        // empty list is returned.
        for (line in manifest) {
            if (line.startsWith(EXT_X_PROGRAM_DATE_TIME_PREFIX)) {
                val pdtStr = line.substringAfter(EXT_X_PROGRAM_DATE_TIME_PREFIX)
                manifestPdtEpochMs = HlsParserUtils.parsePdtToEpochMsInternal(pdtStr, TAG)
                if (manifestPdtEpochMs != null) { break }
            }
        }

        if (manifestPdtEpochMs == null) {
            Log.e(TAG, "No valid #EXT-X-PROGRAM-DATE-TIME found in manifest. Cannot calculate cue points.")
            return cues
        }

        var currentTimeOffsetRelativeToStreamStartMs = 0L
        for (line in manifest) {
            if (line.startsWith(EXTINF_PREFIX)) {
                // A malformed duration counts as 0 so the walk goes on; "#EXTINF:6.006,title"
                // gives 6.006 s, truncated to 6006 ms below.
                val durationInSeconds = try {
                    line.substringAfter(EXTINF_PREFIX).split(",")[0].trim().toDouble()
                } catch (e: Exception) {
                    Log.w(TAG, "Failed to parse #EXTINF duration from tag: $line", e)
                    0.0
                }

                val durationInMs = (durationInSeconds * 1000).toLong()
                currentTimeOffsetRelativeToStreamStartMs += durationInMs
                continue
            }

            // With two 6 s segments before the tag and manifestDuration 30000, the helper receives
            // 12000 - 30000 = -18000.
            if (line.startsWith(EXT_X_DATERANGE_PREFIX)) {
                simpleProcessDateRangeTag(
                    tag = line,
                    manifestType = type,
                    manifestPdtEpochMs = manifestPdtEpochMs,
                    currentTimeOffsetRelativeToStreamStartMs = currentTimeOffsetRelativeToStreamStartMs - manifestDuration,
                    baseCuePositionMs = baseCuePositionMs,
                    fullManifest = manifest,
                    cues = cues,
                    manifestDuration = manifestDuration
                )
                // The running offset keeps accumulating across DATERANGE tags, so each tag's offset
                // counts all #EXTINF durations since stream start, minus manifestDuration.
            }
        }

        if (cues.isEmpty()) {
            Log.i(TAG, "No #EXT-X-DATERANGE tags were successfully processed or found meeting SCTE35 criteria.")
        }

        return cues
    }

    private fun simpleProcessDateRangeTag (
        tag: String,
        manifestType: ManifestType,
        manifestPdtEpochMs: Long,
        currentTimeOffsetRelativeToStreamStartMs: Long,
        baseCuePositionMs: Long,
        fullManifest: List<String>,
        cues: LinkedList<Cue>,
        manifestDuration: Long)
    {
        // A SCTE35-IN tag is only checked when the cue-in setting is on; otherwise the same tag
        // falls through to the SCTE35-OUT check. A cue-in needs an allowed UPID and flag 0, a
        // cue-out an allowed UPID and flag 1; anything else leaves scteType null and the tag is
        // dropped.
        val scteType: ScteType?
        var spliceInfo: SpliceInfoData?

        if (tag.contains(SCTE35_IN_PREFIX) && shouldUseCueIn) {
            spliceInfo = HlsParserUtils.processScte35Data(tag, SCTE35_IN_PREFIX)
            scteType = if (spliceInfo != null && HlsParserUtils.upidAllowed(spliceInfo.uniqueProgramId) && spliceInfo.outOfNetworkIndicator == IN_NETWORK) {
                ScteType.DATERANGE_CLOSURE
            } else {
                val upid = spliceInfo?.uniqueProgramId
                val oon = spliceInfo?.outOfNetworkIndicator
                Log.w(TAG, "SCTE_IN data invalid or not allowed for: $tag. UPID: $upid, OON: $oon")
                null
            }
        } else if (tag.contains(SCTE35_OUT_PREFIX)) {
            spliceInfo = HlsParserUtils.processScte35Data(tag, SCTE35_OUT_PREFIX)
            scteType = if (spliceInfo != null && HlsParserUtils.upidAllowed(spliceInfo.uniqueProgramId) && spliceInfo.outOfNetworkIndicator == OUT_OF_NETWORK) {
                ScteType.DATERANGE
            } else {
                val upid = spliceInfo?.uniqueProgramId
                val oon = spliceInfo?.outOfNetworkIndicator
                Log.w(TAG, "SCTE_OUT data invalid or not allowed for: $tag. UPID: $upid, OON: $oon")
                null
            }
        } else {
            scteType = null
            spliceInfo = null
        }

        if (scteType == null) { return }

        val attributesString = tag.substringAfter(EXT_X_DATERANGE_PREFIX)
        // Split on commas that are not inside quoted attribute values
        val attributes = attributesString.split(Regex(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")).map { it.trim() }

        // Quoted date values are unwrapped, while PLANNED-DURATION is kept raw because it is a
        // bare number.
        val startDateStr = attributes.find { it.startsWith(START_DATE_ATTR_PREFIX) }?.substringAfter(START_DATE_ATTR_PREFIX)?.removeSurrounding("\"", "\"")
        val endDateStr = attributes.find { it.startsWith(END_DATE_ATTR_PREFIX) }?.substringAfter(END_DATE_ATTR_PREFIX)?.removeSurrounding("\"", "\"")
        val plannedDurationAttr = attributes.find { it.startsWith(PLANNED_DURATION_ATTR_PREFIX) }?.substringAfter(PLANNED_DURATION_ATTR_PREFIX)

        if (startDateStr == null) {
            Log.e(TAG, "No START-DATE in DATERANGE ('$scteType'): $tag. Skipping.")
            return
        }

        // A cue-in is timed by its END-DATE, or by START-DATE when END-DATE is absent; a cue-out
        // always uses START-DATE.
        val trueEndDate = if (scteType == ScteType.DATERANGE_CLOSURE) {
            endDateStr ?: startDateStr
        } else {
            startDateStr
        }


        val eventEpochMs = parseEventDateToEpochMs(trueEndDate)

        if (eventEpochMs == null) {
            Log.e(TAG, "Failed to parse START-DATE or END-DATE '$startDateStr' for DATERANGE ('$scteType'). Skipping.")
            return
        }

        // Converts seconds to ms, so "30.5" gives 30500; a missing value gives 0, and an
        // unparsable one gives 0 with a warning.
        val plannedDurationMsFromTag = plannedDurationAttr?.toDoubleOrNull()?.let { (it * 1000).toLong() }
            ?: (
                    if (plannedDurationAttr != null) {
                        Log.w(TAG, "Could not parse PLANNED-DURATION for '$plannedDurationAttr', using 0L")
                        0L
                    } else {
                        0L
                    })

        // Date arithmetic applies only to a SEGMENTED playlist whose chosen date has a
        // fractional-seconds dot. With event 10:00:05.500Z, anchor 10:00:00.000Z and
        // manifestDuration 4000, the result is 5500 - 4000 = 1500; otherwise the running #EXTINF
        // offset passed in is used.
        val finalCueStartOffsetMs = if (manifestType == ManifestType.SEGMENTED && trueEndDate.contains(".")) {
            eventEpochMs - manifestPdtEpochMs - manifestDuration
        } else {
            null
        }

        // The id joins the splice event id and the type name, such as 42_DATERANGE; duration
        // prefers the splice info value over PLANNED-DURATION, and the cue gets its own copy of
        // the playlist lines.
        val cue =  Cue(
            "${spliceInfo?.eventId ?: "unknown-splice-id"}_${scteType.name}",
            baseCuePositionMs,
            finalCueStartOffsetMs ?: currentTimeOffsetRelativeToStreamStartMs,
            spliceInfo?.duration ?: plannedDurationMsFromTag,
            spliceInfo?.uniqueProgramId?.toString() ?: "",
            spliceInfo?.availNumber ?: INCORRECT_VALUE,
            scteType,
            fullManifest.toList()
        )
        cues.add(cue)
        Log.i(TAG, "Successfully created Cue for DATERANGE: $cue")
    }

    /**
     * Returns epoch ms for the chosen date string, or null after logging when it cannot be parsed.
     * On API 26 and up OffsetDateTime.parse accepts ISO-8601 with any offset and fractional
     * seconds; below that only strings matching EVENT_DATE_FORMAT, read as UTC, succeed.
     */
    private fun parseEventDateToEpochMs(eventDate: String): Long? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                OffsetDateTime.parse(eventDate)
                    .toInstant()
                    .toEpochMilli()
            } catch (e: DateTimeParseException) {
                Log.e(TAG, "Failed to parse START-DATE string '$eventDate' with OffsetDateTime.parse: ${e.message}")
                null
            }
        } else {
            val formatter = SimpleDateFormat(EVENT_DATE_FORMAT, Locale.US).apply {
                this.timeZone = TimeZone.getTimeZone("UTC")
            }

            try {
                formatter.parse(eventDate)?.time
            } catch (e: ParseException) {
                Log.e(TAG, "Failed to parse START-DATE string '$eventDate' with SimpleDateFormat: ${e.message}")
                null
            }
        }
    }
}
