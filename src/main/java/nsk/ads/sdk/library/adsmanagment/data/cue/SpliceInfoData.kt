/*
 * Filled by populateFromSpliceInfoSection from a decoded section. A section without a
 * splice_insert leaves every field at its default: null id, INCORRECT_VALUE ints and zero
 * duration.
 */
package nsk.ads.sdk.library.adsmanagment.data.cue

import nsk.ads.sdk.library.sctedecoder.SpliceInfoSection

/**
 * The splice_insert values of one decoded SCTE-35 payload that a cue is built from; duration is
 * in milliseconds.
 */
class SpliceInfoData {
    var eventId: String? = null
    var uniqueProgramId: Int = HlsParserUtils.INCORRECT_VALUE
    var outOfNetworkIndicator: Int = HlsParserUtils.INCORRECT_VALUE
    var availNumber: Int = HlsParserUtils.INCORRECT_VALUE
    var duration: Long = 0L

    fun populateFromSpliceInfoSection(section: SpliceInfoSection) {
        val insert = section.spliceInsert ?: return
        eventId = insert.spliceEventID.toString()
        uniqueProgramId = insert.uniqueProgramId
        outOfNetworkIndicator = insert.outOfNetworkIndicator
        availNumber = insert.availNum
        // breakDuration counts 90 kHz ticks, so 2,700,000 × 1000 / 90000 = 30,000 ms; with no
        // breakDuration the duration is 0.
        duration = insert.breakDuration?.let { it.duration * 1000L / 90000L } ?: 0L
    }
}
