/*
 * Orientation values used for MRAID ad orientation properties.
 */
package ru.valvoro.ctc_android_adsdk.mraid.mraidProperties;

public enum AdOrientationProperties {
    none,
    portrait,
    landscape
}
