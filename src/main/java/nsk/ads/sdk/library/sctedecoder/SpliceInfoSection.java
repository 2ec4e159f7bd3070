/*
 * A plain mutable holder filled by Scte35DecoderSimplified.decode: header fields sit on the outer
 * class, a parsed splice_insert in SpliceInsert and its optional break length in BreakDuration.
 * Fields the decoder never reaches keep Java defaults, so 0 and false can mean absent as well as
 * zero.
 */
package nsk.ads.sdk.library.sctedecoder;

/**
 * The fields of a SCTE-35 splice_info_section that the cue parsers read. spliceInsert is null
 * unless the section carries a splice_insert command (type 5).
 */
public class SpliceInfoSection {
    public static final int SPLICE_INSERT = 0x05;
    /**
     * Only a value to compare spliceCommandType with; sections of this type carry no parsed
     * command.
     */
    public static final int TIME_SIGNAL = 0x06;

    public int tableId;
    public int sectionLength;
    public int protocolVersion;
    public boolean encryptedPacket;
    public long ptsAdjustment;
    public int tier;
    public int spliceCommandType;
    public SpliceInsert spliceInsert;

    public static class SpliceInsert {
        public long spliceEventID;
        public boolean spliceEventCancelIndicator;
        public int outOfNetworkIndicator;
        public int programSpliceFlag;
        public int durationFlag;
        public int spliceImmediateFlag;
        /** 90 kHz ticks, or -1 when no time is specified. */
        public long ptsTime = -1;
        public BreakDuration breakDuration;
        public int uniqueProgramId;
        public int availNum;
        public int availsExpected;
    }

    public static class BreakDuration {
        public int autoReturn;
        /** 90 kHz ticks. */
        public long duration;
        public double duration_sec;
    }
}
