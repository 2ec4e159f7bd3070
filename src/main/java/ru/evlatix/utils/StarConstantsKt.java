/*
 * Holds one public integer constant, 999, exposed as the swipe-gesture device id.
 */
package ru.evlatix.utils;

public final class StarConstantsKt {
    public static final int SWIPE_GESTURE_DEVICE_ID = 999;
}
