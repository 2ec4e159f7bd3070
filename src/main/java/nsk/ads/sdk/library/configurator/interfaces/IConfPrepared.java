/*
 * Reports whether loading the configuration ended with parsed data or with an error message.
 */
package nsk.ads.sdk.library.configurator.interfaces;

/** Told when the configuration has been downloaded and parsed, or why it could not be. */
public interface IConfPrepared {
    void onConfigurationDone();

    void onConfigurationError(String message);
}
