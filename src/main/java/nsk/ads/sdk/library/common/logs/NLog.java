/*
 * Static logging entry points grouped by channel. printSctePublic hands its message to the
 * ILogPublic listener registered through setILogPublic, if one is set. The listener is held in a
 * static field, so one registration serves every caller in the process, and a later registration
 * replaces it.
 */
package nsk.ads.sdk.library.common.logs;

public class NLog {
    private static final String NSK_ADS_TAG = "nsk_ads";
    private static final String NSK_CONF_TAG = "nsk_conf";
    private static final String NSK_RESP_TAG = "nsk_response";

    private static final String NSK_COMM_TAG = "nsk_common";
    private static final String NSK_EVENT_TAG = "nsk_event";

    private static final String NSK_STUB_TAG = "nsk_stub";

    private static final String NSK_SCTE_TAG = "nsk_scte";
    private static final String NSK_SCTE_LOGIC_TAG = "nsk_scte_public";

    private static boolean extendedLog = true;
    /**
     * Shared static hook; it stays null until setILogPublic is called.
     */
    private static ILogPublic iLogPublic;

    public static void printAdsLog(String message) {
    }
    public static void printStubLog(String message) {
    }

    public static void printCommon(String message) {
    }
    public static void printConfLog(String message) {
    }

    public static void printEvent(String message) {
    }

    public static void printResponse(String message) {
    }

    public static void printScte(String message) {
    }
    public static void printSctePublic(String message) {
        // The null check lets callers log before any listener exists; such messages are dropped
        // without error.
        if(iLogPublic != null) {
            iLogPublic.printSctePublic(message);
        }
    }

    public static void setExtendedLog(Boolean isExtended) {
        extendedLog = true;
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public static void setILogPublic(ILogPublic logger) {
        iLogPublic = logger;
    }

}
