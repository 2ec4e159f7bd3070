/*
 * Immutable set of cdn, pdn and peer totals held in public final fields; toString prints one
 * labelled value per line between star rows.
 */
package com.dorsaren.sdk.webview.model;

public class Metrics {
    public final double cdnAvSpeed;
    public final int cdnDownloadCount;
    public final double cdnTotalLoadTime;
    public final double pdnAvSpeed;
    public final int pdnDownloadCount;
    public final double pdnTotalByteLength;
    public final double pdnTotalLoadTime;
    public final int peerCount;
    public final int uploadCount;

    /**
     * Nine positional arguments of mixed double and int types are assigned in declaration order.
     * Swapping two of the same type, such as cdnAvSpeed and cdnTotalLoadTime, still compiles and
     * silently mislabels the values.
     */
    public Metrics(double cdnAvSpeed, int cdnDownloadCount, double cdnTotalLoadTime, double pdnAvSpeed, int pdnDownloadCount, double pdnTotalByteLength, double pdnTotalLoadTime, int peerCount, int uploadCount) {
        this.cdnAvSpeed = cdnAvSpeed;
        this.cdnDownloadCount = cdnDownloadCount;
        this.cdnTotalLoadTime = cdnTotalLoadTime;
        this.pdnAvSpeed = pdnAvSpeed;
        this.pdnDownloadCount = pdnDownloadCount;
        this.pdnTotalByteLength = pdnTotalByteLength;
        this.pdnTotalLoadTime = pdnTotalLoadTime;
        this.peerCount = peerCount;
        this.uploadCount = uploadCount;
    }

    @Override
    public String toString() {
        // Each entry sits on its own tab-indented line, and the text ends with a newline and a
        // closing star row.
        return "Metrics:" + "********" + "\n\t" +
                "Cdn average speed = " + cdnAvSpeed + "\n\t" +
                "Cdn download count = " + cdnDownloadCount + "\n\t" +
                "Cdn total load time = " + cdnTotalLoadTime + "\n\t" +
                "Pdn average speed = " + pdnAvSpeed + "\n\t" +
                "Pdn download count = " + pdnDownloadCount + "\n\t" +
                "Pdn total byte length = " + pdnTotalByteLength + "\n\t" +
                "Pdn total load time = " + pdnTotalLoadTime + "\n\t" +
                "Peer count = " + peerCount + "\n\t" +
                "Upload count = " + uploadCount + "\n" + "********";
    }
}
