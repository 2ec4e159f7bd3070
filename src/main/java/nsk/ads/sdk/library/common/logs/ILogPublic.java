/*
 * One callback that takes a whole message string.
 */
package nsk.ads.sdk.library.common.logs;

/** An app-side receiver of the SDK's public SCTE log lines. */
public interface ILogPublic {
    void printSctePublic(String message);
}
