/*
 * Classifies the running device as TV, tablet or phone. It uses the touchscreen system feature, a
 * tablet resource flag and a process-wide TV override. The override is a static field, so
 * setTvModeEnabled changes the result of every later getType call.
 */
package ru.welsavia.channelone.tv1player.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.R;
import ru.welsavia.channelone.tv1player.entities.DeviceType;

public final class DeviceUtils {
    @NotNull
    public static final DeviceUtils INSTANCE;
    public static boolean isTvModeEnabled;

    /**
     * With a null context both checks fail, so the result is MOBILE unless the override is on. TV
     * takes priority over tablet: a tablet without a touchscreen reports TV.
     */
    @NotNull
    public final DeviceType getType(@Nullable Context context) {
        PackageManager packageManager = context != null ? context.getPackageManager() : null;
        // a device without a touchscreen, or with TV mode forced on, counts as a TV
        boolean isTv = (packageManager != null && !packageManager.hasSystemFeature("android.hardware.touchscreen"))
                || isTvModeEnabled;
        Resources resources = context != null ? context.getResources() : null;
        boolean isTablet = resources != null && resources.getBoolean(R.bool.is_tablet);
        if (isTv) {
            return DeviceType.TV;
        } else {
            return isTablet ? DeviceType.TABLET : DeviceType.MOBILE;
        }
    }

    public final boolean isTvModeEnabled() {
        return isTvModeEnabled;
    }

    public final void setTvModeEnabled(boolean isTvModeEnabled) {
        DeviceUtils.isTvModeEnabled = isTvModeEnabled;
    }

    private DeviceUtils() {
    }

    static {
        DeviceUtils instance = new DeviceUtils();
        INSTANCE = instance;
    }
}
