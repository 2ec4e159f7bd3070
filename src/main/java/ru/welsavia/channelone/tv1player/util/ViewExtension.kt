/*
 * Adds a TV-device check, which asks DeviceUtils for the device type, and show and hide shortcuts
 * for View visibility.
 */
@file:JvmName("ViewExtensionKt")

package ru.welsavia.channelone.tv1player.util

import android.content.Context
import android.view.View
import ru.welsavia.channelone.tv1player.entities.DeviceType

fun isAndroidTV(context: Context?): Boolean = DeviceUtils.INSTANCE.getType(context) == DeviceType.TV

/**
 * Without this name, both isAndroidTV forms would compile to the same static isAndroidTV(Context)
 * method and clash.
 */
@JvmName("isAndroidTVContext")
fun Context.isAndroidTV(): Boolean = isAndroidTV(this)

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE also gives up the view's layout space, unlike INVISIBLE.
    visibility = View.GONE
}
