/*
 * Value holder for ten parameters, all final and set once by the constructor. getDefaultParams
 * supplies an instance with every number 0 and every string "". Getters return the stored values
 * unchanged, except getSpotId, which converts its int to text.
 */
package nsk.ads.sdk.library.configurator.data;

public class AdvertisingEventParams {
    private final int vastId;
    private final String vastBlockUid;
    private final int spotId;
    private final String upid;
    private final int sellerId;
    private final int blockId;
    private final String vastUrl;
    private final int blockDuration;
    private final int pstTime;
    private final String traceId;

    /**
     * Argument order differs from field order: vastUrl comes second and upid seventh, so
     * positional calls must follow this signature rather than the field list.
     */
    public AdvertisingEventParams(int vastId, String vastUrl, String vastBlockUid, int spotId, int sellerId, int blockId, String upid, int blockDuration, int pstTime, String traceId) {
        this.vastId = vastId;
        this.vastUrl = vastUrl;
        this.vastBlockUid = vastBlockUid;
        this.spotId = spotId;
        this.sellerId = sellerId;
        this.blockId = blockId;
        this.upid = upid;
        this.blockDuration = blockDuration;
        this.pstTime = pstTime;
        this.traceId = traceId;
    }

    /**
     * Built from zeroes and empty strings, so no getter returns null; getSpotId on this instance
     * returns "0".
     */
    public static AdvertisingEventParams getDefaultParams() {
        return new AdvertisingEventParams(0, "", "", 0, 0, 0, "", 0, 0, "");
    }

    public int getBlockDuration() {
        return blockDuration;
    }

    public int getBlockId() {
        return blockId;
    }

    public int getPstTime() {
        return pstTime;
    }

    public int getSellerId() {
        return sellerId;
    }

    /**
     * The spot id is stored as an int but handed out as its decimal string, e.g. 42 becomes "42".
     */
    public String getSpotId() {
        return String.valueOf(spotId);
    }

    public String getTraceId() {
        return traceId;
    }

    public String getUpid() {
        return upid;
    }

    public String getVastBlockUid() {
        return vastBlockUid;
    }

    public int getVastId() {
        return vastId;
    }

    public String getVastUrl() {
        return vastUrl;
    }

    @Override
    public String toString() {
        // vastBlockUid prints under the label blockUid, and blockDuration and pstTime are wrapped
        // in quotes like strings.
        return "AdvertisingEventParams{" +
                "vastId=" + vastId +
                ", blockUid=" + vastBlockUid +
                ", spotId=" + spotId +
                ", sellerId=" + sellerId +
                ", upid='" + upid + '\'' +
                ", vastUrl='" + vastUrl + '\'' +
                ", blockDuration='" + blockDuration + '\'' +
                ", pstTime='" + pstTime + '\'' +
                ", traceId='" + traceId + '\'' +
                '}';
    }
}
