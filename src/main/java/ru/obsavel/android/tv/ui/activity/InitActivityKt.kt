/*
 * Copies a Bundle into a new one holding each value as its text under the same key, so an "id" of
 * 7 becomes "7".
 */
@file:JvmName("InitActivityKt")

package ru.obsavel.android.tv.ui.activity

import android.os.Bundle
import androidx.core.os.bundleOf

fun rebuild(bundle: Bundle?): Bundle {
    // Null input returns an empty bundle, never null.
    if (bundle == null) {
        return bundleOf()
    }

    val result = bundleOf()
    for (key in bundle.keySet()) {
        // String.valueOf turns each value into text, so an int 5 becomes "5" and a null value
        // becomes "null".
        @Suppress("DEPRECATION")
        result.putString(key, bundle.get(key).toString())
    }
    return result
}
