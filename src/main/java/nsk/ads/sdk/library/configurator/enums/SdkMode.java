/*
 * Chooses who triggers midrolls: the SDK, from manifest cues, or the app.
 */
package nsk.ads.sdk.library.configurator.enums;

/** DEFAULT: the SDK schedules midrolls from the manifest cues; EXTERNAL_CONTROL: the app drives them. */
public enum SdkMode {
    DEFAULT,
    EXTERNAL_CONTROL
}
