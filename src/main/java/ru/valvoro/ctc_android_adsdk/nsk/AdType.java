/*
 * Ad break kinds, distinguished by where the break falls relative to content playback.
 */
package ru.valvoro.ctc_android_adsdk.nsk;

public enum AdType {
    PREROLL,
    MIDROLL,
    PAUSEROLL
}
