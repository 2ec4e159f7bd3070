@file:JvmName("WebViewUtilsKt")

package ru.obsavel.android.tv.util

import android.content.Context
import androidx.webkit.WebViewCompat

// A null package means no WebView provider is installed or enabled.
fun isWebViewAvailable(context: Context): Boolean = WebViewCompat.getCurrentWebViewPackage(context) != null
