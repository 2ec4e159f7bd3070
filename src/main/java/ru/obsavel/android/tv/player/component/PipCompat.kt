package ru.obsavel.android.tv.player.component

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/**
 * Picture-in-picture needs API 26 and a device that declares the feature.
 */
fun Context.isPipCompatible(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
        packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
