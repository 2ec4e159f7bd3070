/*
 * Appends the current wall-clock time in milliseconds to a prepared message and prints the result
 * to the ads log.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll;

import nsk.ads.sdk.library.common.logs.NLog;

/** Журнал таймингов старта мидролла для {@link MidrollAdsManager}. */
final class MidrollAdsLog {

    private MidrollAdsLog() {
    }

    static void writeWithTimestamp(StringBuilder sb) {
        sb.append(System.currentTimeMillis());
        NLog.printAdsLog(sb.toString());
    }
}
