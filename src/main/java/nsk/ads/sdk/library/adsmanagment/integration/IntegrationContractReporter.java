package nsk.ads.sdk.library.adsmanagment.integration;

import nsk.ads.sdk.library.common.CollectionsCompat;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.MonitoringError;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;

/**
 * Centralized reporter for player lifecycle contract violations.
 *
 * <p>Each report is delivered to two independent sinks:</p>
 *
 * <ul>
 *   <li><b>Analytics tracker</b> ({@link TrackerEnum#ERROR}) with the message as
 *       {@code error_message}.</li>
 *   <li><b>Monitoring error callback</b> ({@code makeMonitoringErrorCallback}) with a
 *       {@link nsk.ads.sdk.library.configurator.data.MonitoringError}.</li>
 * </ul>
 *
 * <p>All methods are best-effort and non-throwing: a failure in either sink is logged
 * via {@link NLog} and swallowed.</p>
 */
public final class IntegrationContractReporter {

    private static final String ERROR_TITLE = "INTEGRATION_CONTRACT_VIOLATION";
    private static final String CONTAINER_NOT_VISIBLE_MESSAGE =
            "Integration error: midroll container not visible";
    private static final String PLAYER_NOT_READY_MESSAGE =
            "Integration error: midroll player not ready";

    /**
     * This class has only static members and is never instantiated.
     */
    private IntegrationContractReporter() {}

    /** Builds the full midroll-player-not-ready message with a cause suffix. */
    public static String buildPlayerNotReadyMessage(String causeSuffix) {
        // A null suffix yields the literal "(null)" through string concatenation rather than
        // throwing, so reporting still happens.
        return PLAYER_NOT_READY_MESSAGE + " (" + causeSuffix + ")";
    }

    public static void reportMidrollContainerNotVisible(String causeSuffix) {
        report(CONTAINER_NOT_VISIBLE_MESSAGE + " (" + causeSuffix + ")");
    }

    public static void reportMidrollPlayerNotReady(String causeSuffix) {
        report(buildPlayerNotReadyMessage(causeSuffix));
    }

    /**
     * Each sink is wrapped in its own try, so a failing tracker call never stops the monitoring
     * callback from running, and neither failure reaches the caller.
     */
    private static void report(String message) {
        try {
            ExtendedEventParams params = new ExtendedEventParams();
            params.setParamsForAppend(CollectionsCompat.mapOf("error_message", message));
            // The message goes under the key "error_message" in the appended params, for example
            // "Integration error: midroll container not visible (cause)".
            NskConfiguration.sendEventWithExtraParams(TrackerEnum.ERROR, params, null);
        } catch (RuntimeException e) {
            NLog.printAdsLog("Integration contract tracker reporting failed: " + e.getMessage());
        }
        try {
            // Every report shares the single title ERROR_TITLE, so monitoring tells the two kinds
            // of violation apart only by the message text.
            NskConfiguration.makeMonitoringErrorCallback(null, new MonitoringError(ERROR_TITLE, message));
        } catch (RuntimeException e) {
            NLog.printAdsLog("Integration contract monitoring callback failed: " + e.getMessage());
        }
    }
}
