/*
 * Builds ad cues from the #EXT-X-DATERANGE tags of an HLS playlist, keeping only tags whose
 * SCTE-35 payload passes the UPID and out-of-network checks. parse anchors all timing on the first
 * parseable program date time plus offsetMs, then walks the lines once while summing #EXTINF
 * durations. It hands each DATERANGE to handlePendingDateRange, which estimates the tag's time and
 * drops it if that falls before the presentation point. Surviving tags reach processDateRangeTag,
 * which reads the payload and the date attributes and appends a Cue to the shared list. Whether a
 * tag is resolved at once or deferred depends on how many program date time lines the playlist
 * holds.
 */
package nsk.ads.sdk.library.adsmanagment.data.cue

import android.os.Build
import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.format.DateTimeParseException
import java.util.LinkedList
import java.util.Locale
import java.util.TimeZone
import nsk.ads.sdk.library.configurator.NskConfiguration

/**
 * Holds no state between calls: all working state lives in locals of parse, so one instance can
 * parse several playlists in turn.
 */
class HlsDateRangeCueParserOld {
    /**
     * Chosen in parse from the count of #EXT-X-PROGRAM-DATE-TIME lines: two or more give
     * SEGMENTED, and zero or one give SINGLE_POINT.
     */
    enum class ManifestType {
        SINGLE_POINT,
        SEGMENTED
    }

    /**
     * Returns cues in manifest order for the tags that pass every check, with leadMs passed
     * unchanged into each Cue as its lead time. An empty list means there was no usable program
     * date time or no qualifying tag.
     */
    fun parse(
        lines: List<String>,
        offsetMs: Long,
        leadMs: Long
    ): LinkedList<Cue> {
        val cues = LinkedList<Cue>()

        // 1) Determine manifest type and extract first PDT (anchor for DateRanges).
        val pdtMarkers = lines.count {
            it.startsWith(EXT_X_PROGRAM_DATE_TIME_PREFIX)
        }

        val manifestPointType = if (pdtMarkers > 1) {
            ManifestType.SEGMENTED
        } else {
            ManifestType.SINGLE_POINT
        }

        // Lines whose date fails to parse are skipped, so the anchor is the first program date
        // time that parses, not necessarily the first one listed.
        val firstPdtEpochMs: Long? = lines.asSequence()
            .filter {
                it.startsWith(EXT_X_PROGRAM_DATE_TIME_PREFIX)
            }
            .mapNotNull { full ->
                HlsParserUtils.parsePdtToEpochMsInternal(
                    raw = full.substringAfter(EXT_X_PROGRAM_DATE_TIME_PREFIX),
                    tag = TAG
                )
            }
            .firstOrNull()

        if (firstPdtEpochMs == null) {
            Log.e(
                TAG,
                "No valid #EXT-X-PROGRAM-DATE-TIME found in manifest. Cannot calculate cue points."
            )

            return cues
        }

        // Cue delays are measured from this point: with the first program date time at P and
        // offsetMs 10000, a tag dated P + 12000 yields a 2000 ms delay, and one dated P + 8000 is
        // dropped as negative.
        val presentationMs = firstPdtEpochMs + offsetMs

        // durationMsAccumulator is the playback time single-point mode uses to estimate a deferred
        // tag's position; totalDurationMsAccumulator sums every #EXTINF in the list and feeds
        // segmented mode.
        var durationMsAccumulator = 0L
        var totalDurationMsAccumulator = 0L
        // Holds a single-point DATERANGE until a following #EXTINF has been counted;
        // handlePendingDateRange always returns null, so storing its result clears the slot.
        var pendingDateRangeLine: String? = null

        // 2) Process manifest lines
        lines.forEach { currentLine ->
            when {
                currentLine.startsWith(EXT_X_DATERANGE_PREFIX) -> {
                    // Segmented manifests resolve each DATERANGE at once against the total media
                    // duration seen since the first PDT; the per-tag count restarts from zero.
                    if (manifestPointType == ManifestType.SEGMENTED) {
                        pendingDateRangeLine = handlePendingDateRange(
                            dateLine = currentLine,
                            firstPdtEpochMs = firstPdtEpochMs,
                            totalMediaDurationMs = totalDurationMsAccumulator,
                            presentationMs = presentationMs,
                            nskLeadMs = leadMs,
                            allManifestLines = lines,
                            cuesToPopulate = cues
                        )

                        durationMsAccumulator = 0L
                    } else {
                        // Single-point manifests defer the tag: it is resolved at the next EXTINF
                        // or, failing that, after the loop. An earlier deferred tag is resolved
                        // first.
                        pendingDateRangeLine?.let { previousDateRangeLine ->
                            handlePendingDateRange(
                                dateLine = previousDateRangeLine,
                                firstPdtEpochMs = firstPdtEpochMs,
                                totalMediaDurationMs = durationMsAccumulator,
                                presentationMs = presentationMs,
                                nskLeadMs = leadMs,
                                allManifestLines = lines,
                                cuesToPopulate = cues
                            )
                        }
                        // An earlier pending tag exists here only when two DATERANGE lines arrive
                        // with no #EXTINF between them, and both are then timed with the same
                        // accumulated duration.
                        pendingDateRangeLine = currentLine
                    }
                }

                currentLine.startsWith(EXTINF_PREFIX) -> {
                    // A malformed duration counts as zero, so the segment adds nothing to the
                    // timeline instead of stopping the parse; "6.006,title" gives 6.006 s.
                    val segmentDurationS = try {
                        currentLine.substringAfter(EXTINF_PREFIX)
                            .split(",")[0]
                            .trim()
                            .toDouble()
                    } catch (e: Exception) {
                        Log.w(TAG, "Failed to parse #EXTINF duration from tag: $currentLine", e)
                        0.0
                    }

                    // Each segment is truncated to whole milliseconds before it is added, so
                    // 6.0065 s adds 6006 ms.
                    durationMsAccumulator += (segmentDurationS * 1000).toLong()
                    totalDurationMsAccumulator += (segmentDurationS * 1000).toLong()

                    // In single-point mode the deferred tag is timed after this segment is
                    // counted: with a 6 s segment before the tag and a 4 s one after, its estimate
                    // is the first program date time + 10000 ms. In segmented mode the slot is
                    // already empty here.
                    pendingDateRangeLine?.let { dateRangeLine ->
                        Log.i(TAG, "Processing last DateRangeLine")

                        pendingDateRangeLine = handlePendingDateRange(
                            dateLine = dateRangeLine,
                            firstPdtEpochMs = firstPdtEpochMs,
                            totalMediaDurationMs = durationMsAccumulator,
                            presentationMs = presentationMs,
                            nskLeadMs = leadMs,
                            allManifestLines = lines,
                            cuesToPopulate = cues
                        )
                    }
                }
            }
        }

        // A tag still pending at the end has no following segment, so it goes straight to
        // processDateRangeTag, and only the date-based delay check there decides whether it is
        // kept.
        if (manifestPointType == ManifestType.SINGLE_POINT && pendingDateRangeLine != null) {
            processDateRangeTag(
                dateRangeLine = pendingDateRangeLine!!,
                firstPdtEpochMs = firstPdtEpochMs,
                totalMediaDurationMs = durationMsAccumulator,
                presentationMs = presentationMs,
                nskLeadMs = leadMs,
                allManifestLines = lines,
                cuesToPopulate = cues
            )
        }

        if (cues.isEmpty()) {
            Log.i(
                TAG,
                "No #EXT-X-DATERANGE tags were successfully processed or found meeting SCTE35 criteria."
            )
        }

        return cues
    }

    /**
     * Turns one DATERANGE line into at most one Cue; every rejected case logs and returns without
     * touching cuesToPopulate. The delay comes from the tag's own date, not from the segment
     * durations the caller estimated.
     */
    private fun processDateRangeTag(
        dateRangeLine: String,
        firstPdtEpochMs: Long,
        totalMediaDurationMs: Long,
        presentationMs: Long,
        nskLeadMs: Long,
        allManifestLines: List<String>,
        cuesToPopulate: LinkedList<Cue>
    ) {
        // Determine marker type + extract SCTE35 params
        val hasOut = dateRangeLine.contains(SCTE35_OUT_PREFIX)
        val hasIn = dateRangeLine.contains(SCTE35_IN_PREFIX)

        // With cue-in support off, SCTE35-IN attributes are ignored and only OUT tags can produce
        // a cue.
        val shouldUseCueInFlag = NskConfiguration.shouldUseCueIn()

        // Determine marker type and payload
        val (scteType, scteData) = when {
            // IN-network → Closed range
            hasIn && shouldUseCueInFlag -> {
                // The IN branch is tried first, so with the flag on, a line carrying both
                // SCTE35-IN and SCTE35-OUT is judged only on its IN payload and is not retried as
                // OUT if that payload is rejected.
                val data = HlsParserUtils.processScte35Data(dateRangeLine, SCTE35_IN_PREFIX)

                // An IN payload needs indicator 0 and an allowed UPID; anything else drops the
                // tag.
                if (data == null
                    || !HlsParserUtils.upidAllowed(data.uniqueProgramId)
                    || data.outOfNetworkIndicator != IN_NETWORK
                ) {
                    Log.w(
                        TAG,
                        "SCTE_IN data invalid or not allowed for: $dateRangeLine. " +
                                "UPID: ${data?.uniqueProgramId}, OON: ${data?.outOfNetworkIndicator}"
                    )

                    null to null
                } else {
                    ScteType.DATERANGE_CLOSURE to data
                }
            }

            // OUT-of-network → Opened range
            hasOut -> {
                val data = HlsParserUtils.processScte35Data(dateRangeLine, SCTE35_OUT_PREFIX)

                // An OUT payload needs indicator 1 and an allowed UPID.
                if (data == null
                    || !HlsParserUtils.upidAllowed(data.uniqueProgramId)
                    || data.outOfNetworkIndicator != OUT_OF_NETWORK
                ) {
                    Log.w(
                        TAG,
                        "SCTE_OUT data invalid or not allowed for: $dateRangeLine. " +
                                "UPID: ${data?.uniqueProgramId}, OON: ${data?.outOfNetworkIndicator}"
                    )

                    null to null
                } else {
                    ScteType.DATERANGE to data
                }
            }

            else -> null to null
        }

        if (scteType == null || scteData == null) {
            return
        }

        // The regex splits only on commas followed by an even number of quotes up to the end, that
        // is commas outside quoted values: ID="a,b",START-DATE=x gives two attributes, not three.
        val attributes = dateRangeLine.substringAfter(EXT_X_DATERANGE_PREFIX)
            .split(Regex(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*\$)"))
            .mapNotNull { attribute ->
                attribute.trim()
            }

        // Surrounding quotes are stripped, and an unquoted value is kept as it is.
        val startDateString = attributes.find {
            it.startsWith(START_DATE_ATTR_PREFIX)
        }?.substringAfter(START_DATE_ATTR_PREFIX)?.removeSurrounding("\"")

        val endDateString = attributes.find {
            it.startsWith(END_DATE_ATTR_PREFIX)
        }?.substringAfter(END_DATE_ATTR_PREFIX)?.removeSurrounding("\"")

        // PLANNED-DURATION is an unquoted decimal number of seconds in HLS, so no quote stripping
        // is applied.
        val plannedDurationStringSeconds = attributes.find {
            it.startsWith(PLANNED_DURATION_ATTR_PREFIX)
        }?.substringAfter(PLANNED_DURATION_ATTR_PREFIX)

        // START-DATE is required even for IN tags that will be timed from END-DATE.
        if (startDateString == null) {
            Log.e(
                TAG,
                "No START-DATE in DATERANGE ('${scteType}'): $dateRangeLine. Skipping."
            )

            return
        }

        val actualStartdDateISOMs: Long?

        if (hasIn && shouldUseCueInFlag && endDateString != null) {
            actualStartdDateISOMs = parseStartDateToEpochMs(endDateString)
        } else {
            actualStartdDateISOMs = parseStartDateToEpochMs(startDateString)
        }

        if (actualStartdDateISOMs == null) {
            Log.e(
                TAG,
                "Failed to parse START-DATE '$startDateString' for DATERANGE ('${scteType}'). Skipping."
            )

            return
        }

        val actualCueDelay = actualStartdDateISOMs - presentationMs

        // Zero is kept: a tag dated exactly at the presentation point fires with no delay.
        if (actualCueDelay < 0) {
            Log.w(
                TAG,
                "Negative actual cue delay for ('${scteType}'): $actualCueDelay ms. Skipping."
            )

            return
        }

        // A PLANNED-DURATION of "30.5" becomes 30500 ms; a missing attribute gives 0 silently, and
        // an unparsable one gives 0 with a warning.
        val durationMs = plannedDurationStringSeconds?.toDoubleOrNull()
            ?.let { (it * 1000).toLong() }
            ?: run {
                if (plannedDurationStringSeconds != null) {
                    Log.w(
                        TAG,
                        "Could not parse PLANNED-DURATION for '$plannedDurationStringSeconds', using 0L"
                    )
                }

                0L
            }

        // The SCTE-35 payload's duration takes precedence over PLANNED-DURATION; a missing id,
        // UPID or avail number falls back to "unknown-splice-id", an empty string or -1. The
        // manifest snapshot is a new list copied from the lines.
        val newCue = Cue(
            id = scteData.eventId ?: "unknown-splice-id",
            leadTime = nskLeadMs,
            actualCueDelay = actualCueDelay,
            durationMs = scteData.duration ?: durationMs,
            upid = scteData.uniqueProgramId?.toString() ?: "",
            availNumber = scteData.availNumber ?: INCORRECT_VALUE,
            scteType = scteType,
            manifestSnapshot = allManifestLines.toList()
        )

        cuesToPopulate.add(newCue)

        Log.i(TAG, "Successfully created Cue for DATERANGE: $newCue")
    }

    /**
     * Estimates where a tag sits, drops it if that estimate is before the presentation point, and
     * passes survivors to processDateRangeTag, which checks again against the tag's parsed date.
     * Only a START-DATE containing a '.' is parsed here; otherwise, or if that parse fails, the
     * estimate is firstPdtEpochMs plus totalMediaDurationMs. It always returns null, and any
     * exception is logged and the tag is lost.
     */
    private fun handlePendingDateRange(
        dateLine: String,
        firstPdtEpochMs: Long,
        totalMediaDurationMs: Long,
        presentationMs: Long,
        nskLeadMs: Long,
        allManifestLines: List<String>,
        cuesToPopulate: LinkedList<Cue>
    ): String? {
        return try {
            val payload = dateLine.substringAfter(EXT_X_DATERANGE_PREFIX)
            val attrs = payload
                .split(Regex(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)"))
                .map { it.trim() }

            // Find START-DATE attr and strip quotes if present
            val startDateStr = attrs
                .firstOrNull { it.startsWith(START_DATE_ATTR_PREFIX) }
                ?.substringAfter(START_DATE_ATTR_PREFIX)
                ?.removeSurrounding("\"")

            val rangePdtEpochMsCalc = if (
                startDateStr?.contains(".") == true
            ) {
                parseStartDateToEpochMs(startDateStr) ?: run {
                    Log.w(
                        TAG,
                        "Failed to parse high-precision START-DATE '" +
                                "$startDateStr" +
                                "', falling back to cumulative duration."
                    )

                    firstPdtEpochMs + totalMediaDurationMs
                }
            } else {
                // Example: first program date time P and 12000 ms accumulated give P + 12000; with
                // offsetMs 10000 that is a 2000 ms delay, so the tag goes on.
                firstPdtEpochMs + totalMediaDurationMs
            }

            val actualCueDelay = rangePdtEpochMsCalc - presentationMs

            if (actualCueDelay < 0) {
                Log.w(
                    TAG,
                    "Negative actual cue delay for DATERANGE: $actualCueDelay ms. Skipping."
                )

                return null
            }

            processDateRangeTag(
                dateRangeLine = dateLine,
                firstPdtEpochMs = firstPdtEpochMs,
                totalMediaDurationMs = totalMediaDurationMs,
                presentationMs = presentationMs,
                nskLeadMs = nskLeadMs,
                allManifestLines = allManifestLines,
                cuesToPopulate = cuesToPopulate
            )

            null
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse DATERANGE tag: $dateLine", e)

            null
        }
    }

    /**
     * Returns epoch milliseconds, or null when the string cannot be parsed. From API 26
     * Instant.parse reads ISO-8601 instants, fractional seconds included; below that the fixed
     * pattern accepts whole seconds followed by a literal Z only, so a value with fractional
     * seconds yields null on those devices.
     */
    private fun parseStartDateToEpochMs(startDateString: String): Long? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return try {
                Instant.parse(startDateString).toEpochMilli()
            } catch (e: DateTimeParseException) {
                Log.e(
                    TAG,
                    "Failed to parse START-DATE string '$startDateString' with Instant.parse: ${e.message}"
                )

                null
            }
        } else {
            val dateFormat = SimpleDateFormat(
                START_DATE_FORMAT,
                Locale.US
            ).apply {
                // The quoted 'Z' is matched as text, not read as a zone, so the zone is set to UTC
                // for the digits to be taken as UTC.
                timeZone = TimeZone.getTimeZone("UTC")
            }

            return try {
                dateFormat.parse(startDateString)?.time
            } catch (e: ParseException) {
                Log.e(
                    TAG,
                    "Failed to parse START-DATE string '$startDateString' with SimpleDateFormat: ${e.message}"
                )

                null
            }
        }
    }

    companion object {
        private const val TAG = "HlsDateRange_nsk_"
        private const val EXT_X_PROGRAM_DATE_TIME_PREFIX = "#EXT-X-PROGRAM-DATE-TIME:"
        private const val EXTINF_PREFIX = "#EXTINF:"
        private const val EXT_X_DATERANGE_PREFIX = "#EXT-X-DATERANGE:"
        private const val SCTE35_OUT_PREFIX = "SCTE35-OUT="
        private const val SCTE35_IN_PREFIX = "SCTE35-IN="
        private const val START_DATE_ATTR_PREFIX = "START-DATE="
        private const val END_DATE_ATTR_PREFIX = "END-DATE="
        private const val PLANNED_DURATION_ATTR_PREFIX = "PLANNED-DURATION="
        private const val START_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        /**
         * Compared with the payload's out-of-network indicator: IN tags need 0, and OUT tags need
         * 1.
         */
        private const val IN_NETWORK = 0
        private const val OUT_OF_NETWORK = 1
        /**
         * Stored as the avail number when the payload has none.
         */
        private const val INCORRECT_VALUE = -1
    }
}
