/*
 * MRAID commands an ad can issue, named exactly as the constants are written.
 */
package ru.valvoro.ctc_android_adsdk.mraid.mraidProperties;

public enum MraidCommand {
    close,
    createCalendarEvent,
    expand,
    open,
    playVideo,
    resize,
    setOrientationProperties,
    setResizeProperties,
    storePicture,
    useCustomClose
}
