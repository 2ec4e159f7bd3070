/*
 * MRAID ad container states; default_ has a trailing underscore because default is a Java keyword.
 */
package ru.valvoro.ctc_android_adsdk.mraid.mraidProperties;

public enum MraidState {
    loading,
    default_,
    expanded,
    resized,
    hidden
}
