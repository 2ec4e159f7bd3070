package nsk.ads.sdk.library.adsmanagment.data.cue

import android.os.Build
import android.util.Log
import java.time.OffsetDateTime
import java.time.format.DateTimeParseException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern
import nsk.ads.sdk.library.configurator.NskConfiguration
import nsk.ads.sdk.library.sctedecoder.Scte35DecoderSimplified

internal object HlsParserUtils {
    private const val TAG = "HlsParserUtils_nsk_"
    // --- Slot Types ---
    const val IN_NETWORK = 0
    const val OUT_OF_NETWORK = 1
    const val INCORRECT_VALUE = -1;

    // A UTC offset written without a colon, e.g. "+0300": sign, hours, minutes.
    private val OFFSET_WITHOUT_COLON_PATTERN: Pattern = Pattern.compile("([+-])(\\d{2})(\\d{2})")

    /**
     * Parses a PDT string value into epoch milliseconds.
     *
     * This function first tries to parse the ISO 8601 string using `java.time.OffsetDateTime` (API 26+)
     * or `java.text.SimpleDateFormat` as a fallback, handling potential variations in offset formatting
     * (e.g., "+HHmm" vs "+HH:mm").
     *
     * The primary failure scenario for this function is API 26+, where `OffsetDateTime.parse()`
     * strictly requires a valid ISO 8601 string and may throw a `DateTimeParseException`
     * if the format is malformed beyond simple offset cleaning.
     *
     * @param pdtValue The PDT string to parse.
     * @param logTag The tag used for log messages, defaults to TAG.
     * @return The epoch milliseconds on success, or null on failure.
     */
    fun parsePdtToEpochMsInternal(pdtValue: String, logTag: String = TAG): Long? {
        // OffsetDateTime needs API 26; older devices use the SimpleDateFormat branch, which
        // accepts an offset only without a colon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // API 26+
            var attemptedPdtValue = pdtValue

            // First, check if the PDT string ends with 'Z' (case insensitive). If it does,
            // we assume it's already in a valid UTC format ("2005-05-19T02:20:12.499Z")
            // and don't need to attempt the offset cleaning logic.
            if (!pdtValue.endsWith("Z", ignoreCase = true)) {
                // Only a match that ends the string is used, so an offset-like sequence earlier in
                // the timestamp is left untouched.
                val matcher = OFFSET_WITHOUT_COLON_PATTERN.matcher(pdtValue)

                // If not ending in 'Z', try to find and clean an offset without a colon.
                // This step is only performed for non-UTC time strings.
                if (matcher.find() && matcher.end() == pdtValue.length) {
                    // If a match is found at the end of the string, re-format the offset.
                    attemptedPdtValue = pdtValue.substring(0, pdtValue.length - 5) + matcher.group(1) + matcher.group(2) + ":" + matcher.group(3)
                }
            }

            // A failed parse returns null rather than throwing, so callers can skip the tag and go
            // on to the next candidate.
            try {
                return OffsetDateTime.parse(attemptedPdtValue).toInstant().toEpochMilli()
            } catch (e: DateTimeParseException) {
                Log.e(logTag, "Failed to parse PDT string '$attemptedPdtValue' (original: '$pdtValue') with OffsetDateTime.parse: ${e.message}")
                return null
            }
        } else { // API < 26
            // A new formatter per call, because SimpleDateFormat is not thread-safe. The pattern
            // requires milliseconds, so a value without fractional seconds fails both attempts.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
            // The Z pattern letter does not accept the UTC designator, so it is written as "+0000".
            val sdfPdtValue = if (pdtValue.endsWith("Z", ignoreCase = true)) pdtValue.dropLast(1) + "+0000" else pdtValue
            try {
                return sdf.parse(sdfPdtValue)?.time
            } catch (e: ParseException) {
                Log.w(logTag, "Failed to parse PDT string '$pdtValue' with SimpleDateFormat: ${e.message}")
                // Fallback for offsets like "+HH:mm" -> "+HHmm"
                if (pdtValue.length > 6 && pdtValue[pdtValue.length - 3] == ':') {
                    // Drops the colon from the offset, e.g. "...000+05:30" becomes "...000+0530",
                    // which the Z pattern letter accepts.
                    val fixedPdt = pdtValue.substring(0, pdtValue.length - 3) + pdtValue.substring(pdtValue.length - 2)
                    try {
                        return sdf.parse(fixedPdt)?.time
                    } catch (e2: ParseException) {
                        Log.e(logTag, "Failed to parse even modified PDT string with SimpleDateFormat: '$fixedPdt'", e2)
                        return null
                    }
                } else {
                    Log.e(logTag, "Failed to parse PDT string with SimpleDateFormat, and no colon found for fallback: '$pdtValue'")
                    return null
                }
            }
        }
    }

    /**
     * Processes a tag string to decode SCTE-35 data associated with a given prefix.
     * Logs errors and warnings using the class-level TAG.
     *
     * @param tagString The HLS tag string (e.g., "#EXT-X-CUE-OUT:DURATION=30,SCTE35=...").
     * @param scte35DataPrefix The prefix indicating the start of the SCTE-35 data
     * (e.g., "SCTE35=" or "CUE=").
     * @return A [SpliceInfoData] object if successful, or null on any failure.
     */
    fun processScte35Data(
        tagString: String,
        scte35DataPrefix: String
    ): SpliceInfoData? {
        val tagTrimmed = tagString

        // With a default of "", a missing prefix and an empty payload after it are both handled by
        // the check below.
        val rawScte35PayloadString = tagTrimmed.substringAfter(scte35DataPrefix, "")

        // An empty result means the prefix was not found or nothing follows it.
        if (rawScte35PayloadString.isEmpty()) {
            Log.w(TAG, "SCTE prefix '$scte35DataPrefix' not found or no data after it in tag: $tagString")
            return null
        }

        // Clean up the payload. It might not be comma-terminated.
        val scte35Base64Payload = rawScte35PayloadString.substringBefore(",", rawScte35PayloadString)

        // Catches a payload of only spaces, or one that ends right at a comma, such as "CUE=,".
        if (scte35Base64Payload.isBlank()) {
            Log.w(TAG, "Extracted SCTE35 string is blank for prefix '$scte35DataPrefix': $tagString")
            return null
        }

        // Any decoder or population failure becomes null, so a single bad tag never stops the
        // parsing of a manifest.
        try {
            val decodedSpliceInfoSection = Scte35DecoderSimplified.base64Decode(scte35Base64Payload)
            val spliceData = SpliceInfoData()
            spliceData.populateFromSpliceInfoSection(decodedSpliceInfoSection)
            return spliceData
        } catch (e: Exception) { // Catching general Exception for decoder issues.
            Log.e(TAG, "Error decoding or populating SCTE35 data: $scte35Base64Payload from line: $tagTrimmed", e)
            return null
        }
    }

    /**
     * A UPID passes only if it equals the configured fed or reg UPID and midroll is enabled for
     * that same kind.
     */
    fun upidAllowed(upidAvail: Int): Boolean {
        val isAllowed = (upidAvail == NskConfiguration.getUpidFed() && NskConfiguration.isMidrollFed()) ||
                (upidAvail == NskConfiguration.getUpidReg() && NskConfiguration.isMidrollReg())

        if (!isAllowed) {
            Log.e(TAG, ">>> upid NOT Allowed !!!")
        }

        return isAllowed
    }
}
