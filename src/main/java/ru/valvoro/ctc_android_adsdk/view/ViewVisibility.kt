/*
 * Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.view.View

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
