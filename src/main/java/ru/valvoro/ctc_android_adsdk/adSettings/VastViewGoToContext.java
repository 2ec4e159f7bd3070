/*
 * Lists two contexts for a go-to action: a label or fullscreen.
 */
package ru.valvoro.ctc_android_adsdk.adSettings;

public enum VastViewGoToContext {
    Label,
    Fullscreen;
}
