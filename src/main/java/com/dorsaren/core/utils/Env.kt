/*
 * Wraps a Context to expose its assets and its cache and files directories, plus an SDK check that
 * lint treats as an API 29 guard.
 */
package com.dorsaren.core.utils

import android.content.Context
import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast
import java.io.File
import java.io.InputStream

class Env(val context: Context) {

    fun openAsset(name: String): InputStream = context.assets.open(name)

    val cacheDir: File get() = context.cacheDir

    val filesDir: File get() = context.filesDir

    companion object {

        @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.Q)
        fun hasApi29() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }
}
