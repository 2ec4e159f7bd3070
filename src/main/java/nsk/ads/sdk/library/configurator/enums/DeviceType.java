/*
 * The constant names are lowercase, so name() gives mobile or stb directly.
 */
package nsk.ads.sdk.library.configurator.enums;

/** The device kind sent to the ad servers; the names are the values they expect. */
public enum DeviceType {
    mobile,
    stb
}
