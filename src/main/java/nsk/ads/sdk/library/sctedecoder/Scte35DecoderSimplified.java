/*
 * Turns a SCTE-35 payload string into a SpliceInfoSection: base64Decode strips enclosing quotes
 * and picks hex or base64, then decode reads the bytes through one BitReader cursor. Fields are
 * read in wire order, including the ones the result drops, so the sequence of bits calls is the
 * layout itself. Only a splice_insert command is parsed further. Running past the end of the data
 * throws DecodingException rather than an index error.
 */
package nsk.ads.sdk.library.sctedecoder;

import android.util.Base64;

/**
 * Decodes the splice_info_section of a SCTE-35 payload (ANSI/SCTE 35), reading the header
 * and a splice_insert command; other commands leave spliceInsert null.
 */
public final class Scte35DecoderSimplified {
    private static final int TABLE_ID = 0xFC;
    private static final double TICKS_PER_SECOND = 90000.0;

    private Scte35DecoderSimplified() {
    }

    /**
     * Decodes a payload as the manifests carry it: base64, or (in an EXT-X-DATERANGE SCTE35-OUT or
     * SCTE35-IN attribute) a 0x-prefixed hexadecimal sequence; surrounding quotes are dropped.
     */
    public static SpliceInfoSection base64Decode(String base64) throws DecodingException {
        if (base64 == null) {
            throw new DecodingException("SCTE-35 payload is null");
        }
        String payload = base64.trim();
        // Only quotes enclosing the whole value are removed; the length check keeps a lone quote
        // from reaching substring(1, 0), which would throw.
        if (payload.length() >= 2 && payload.startsWith("\"") && payload.endsWith("\"")) {
            payload = payload.substring(1, payload.length() - 1);
        }
        // A 0x or 0X prefix selects hex, so "0xFC30" becomes the bytes FC 30; anything else is
        // treated as base64.
        if (payload.startsWith("0x") || payload.startsWith("0X")) {
            return decode(hexToBytes(payload.substring(2)));
        }
        byte[] data;
        try {
            data = Base64.decode(payload, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new DecodingException("SCTE-35 payload is not base64: " + e.getMessage());
        }
        return decode(data);
    }

    private static byte[] hexToBytes(String hex) throws DecodingException {
        // An odd length would leave half a byte; an empty string gives an empty array, which
        // decode rejects at its first read.
        if (hex.length() % 2 != 0) {
            throw new DecodingException("SCTE-35 hex payload has an odd length");
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new DecodingException("SCTE-35 hex payload has a non-hex digit");
            }
            data[i] = (byte) ((high << 4) | low);
        }
        return data;
    }

    /**
     * The fixed header takes 112 bits, so data shorter than 14 bytes throws before the command
     * type is known.
     */
    public static SpliceInfoSection decode(byte[] data) throws DecodingException {
        BitReader in = new BitReader(data);
        SpliceInfoSection section = new SpliceInfoSection();
        section.tableId = in.bits(8);
        if (section.tableId != TABLE_ID) {
            throw new DecodingException("Not a splice_info_section, table_id=" + section.tableId);
        }
        in.bits(4); // section_syntax_indicator, private_indicator, sap_type
        section.sectionLength = in.bits(12);
        section.protocolVersion = in.bits(8);
        section.encryptedPacket = in.bits(1) == 1;
        in.bits(6); // encryption_algorithm
        // 33 bits do not fit an int; the largest value, 8 589 934 591 ticks, is about 95 443
        // seconds.
        section.ptsAdjustment = in.longBits(33);
        in.bits(8); // cw_index
        section.tier = in.bits(12);
        in.bits(12); // splice_command_length
        section.spliceCommandType = in.bits(8);
        if (section.encryptedPacket) {
            return section;
        }
        // Any other command type, TIME_SIGNAL included, leaves spliceInsert null and its bytes
        // unread.
        if (section.spliceCommandType == SpliceInfoSection.SPLICE_INSERT) {
            section.spliceInsert = readSpliceInsert(in);
        }
        return section;
    }

    private static SpliceInfoSection.SpliceInsert readSpliceInsert(BitReader in) throws DecodingException {
        SpliceInfoSection.SpliceInsert insert = new SpliceInfoSection.SpliceInsert();
        insert.spliceEventID = in.longBits(32);
        insert.spliceEventCancelIndicator = in.bits(1) == 1;
        in.bits(7);
        if (insert.spliceEventCancelIndicator) {
            return insert;
        }
        insert.outOfNetworkIndicator = in.bits(1);
        insert.programSpliceFlag = in.bits(1);
        insert.durationFlag = in.bits(1);
        insert.spliceImmediateFlag = in.bits(1);
        in.bits(4);
        // A program-wide splice with a scheduled time carries one splice_time; an immediate one
        // carries none, and ptsTime stays -1.
        if (insert.programSpliceFlag == 1 && insert.spliceImmediateFlag == 0) {
            insert.ptsTime = readSpliceTime(in);
        }
        // Per-component times are read only to skip past them; two components with times take 2 ×
        // (8 + 40) = 96 bits.
        if (insert.programSpliceFlag == 0) {
            int componentCount = in.bits(8);
            for (int i = 0; i < componentCount; i++) {
                in.bits(8); // component_tag
                if (insert.spliceImmediateFlag == 0) {
                    readSpliceTime(in);
                }
            }
        }
        if (insert.durationFlag == 1) {
            SpliceInfoSection.BreakDuration breakDuration = new SpliceInfoSection.BreakDuration();
            breakDuration.autoReturn = in.bits(1);
            in.bits(6);
            breakDuration.duration = in.longBits(33);
            breakDuration.duration_sec = breakDuration.duration / TICKS_PER_SECOND;
            insert.breakDuration = breakDuration;
        }
        insert.uniqueProgramId = in.bits(16);
        insert.availNum = in.bits(8);
        insert.availsExpected = in.bits(8);
        return insert;
    }

    /**
     * A set time_specified bit is followed by 6 reserved bits and the 33-bit PTS, 40 bits in all;
     * otherwise 7 reserved bits follow and -1 means no time.
     */
    private static long readSpliceTime(BitReader in) throws DecodingException {
        if (in.bits(1) == 1) {
            in.bits(6);
            return in.longBits(33);
        }
        in.bits(7);
        return -1;
    }

    private static final class BitReader {
        private final byte[] data;
        private int bitPos;

        BitReader(byte[] data) {
            this.data = data;
        }

        int bits(int count) throws DecodingException {
            return (int) longBits(count);
        }

        long longBits(int count) throws DecodingException {
            // The check runs before reading: 14 bytes hold 112 bits, so an 8-bit read at bit 110
            // throws.
            if (bitPos + count > data.length * 8) {
                throw new DecodingException("SCTE-35 section ends early at bit " + bitPos);
            }
            long value = 0;
            for (int i = 0; i < count; i++) {
                int b = data[bitPos >> 3] & 0xFF;
                // Bits are taken most significant first, so byte 0xFC read as 8 bits gives
                // 1,1,1,1,1,1,0,0, the value 252.
                value = (value << 1) | ((b >> (7 - (bitPos & 7))) & 1);
                bitPos++;
            }
            return value;
        }
    }
}
