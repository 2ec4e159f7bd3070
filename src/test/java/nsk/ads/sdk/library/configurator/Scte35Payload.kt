/*
 * Builds the base64 SCTE-35 payloads that the cue tests put into manifests and DASH events, by
 * writing each field as a run of bits.
 */
package nsk.ads.sdk.library.configurator

import android.util.Base64

/** A base64 splice_info_section with one splice_insert: out of network, immediate, with a break duration. */
internal fun spliceInsert(eventId: Long, upid: Int, availNum: Int, durationSec: Int): String {
    val bits = StringBuilder()
    // Pads with zeros to width and keeps the low width bits, so put(5, 8) appends 00000101 and a
    // wider value is cut.
    fun put(value: Long, width: Int) = bits.append(java.lang.Long.toBinaryString(value).padStart(width, '0').takeLast(width))
    put(0xFC, 8); put(0b0011, 4); put(0, 12)           // table_id, syntax/private/sap, section_length
    put(0, 8); put(0, 1); put(0, 6); put(0, 33)        // protocol_version, encrypted, algorithm, pts_adjustment
    put(0xFF, 8); put(0xFFF, 12); put(20, 12); put(5, 8) // cw_index, tier, command length, splice_insert
    put(eventId, 32); put(0, 1); put(0x7F, 7)          // event id, not cancelled
    put(0b1111, 4); put(0xF, 4)                        // out of network, program, duration, immediate
    // The duration is counted in 90 kHz ticks: 30 s gives 2_700_000.
    put(1, 1); put(0x3F, 6); put(durationSec * 90_000L, 33)
    put(upid.toLong(), 16); put(availNum.toLong(), 8); put(1, 8)
    // The fields total 232 bits, exactly 29 bytes. A layout that was not a multiple of 8 would
    // lose its last bits here.
    val bytes = ByteArray(bits.length / 8) { bits.substring(it * 8, it * 8 + 8).toInt(2).toByte() }
    return Base64.encodeToString(bytes, Base64.NO_WRAP)
}
