/*
 * Converts the SDK's NskDeviceType into the NSK library's DeviceType for configuring that library.
 */
package ru.valvoro.ctc_android_adsdk.nsk;

import nsk.ads.sdk.library.configurator.enums.DeviceType;

import org.jetbrains.annotations.NotNull;

public final class NskDeviceTypeKt {

    @NotNull
    public static final DeviceType deviceTypeMapper(@NotNull NskDeviceType nskDeviceType) {
        if (nskDeviceType instanceof NskDeviceType.Mobile) {
            return DeviceType.mobile;
        }
        // Fallback: every non-Mobile type maps to stb.
        return DeviceType.stb;
    }
}
