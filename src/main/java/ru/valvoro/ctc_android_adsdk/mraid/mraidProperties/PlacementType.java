/*
 * MRAID placement types, either an interstitial ad or one placed inline.
 */
package ru.valvoro.ctc_android_adsdk.mraid.mraidProperties;

public enum PlacementType {
    interstitial,
    inline
}
