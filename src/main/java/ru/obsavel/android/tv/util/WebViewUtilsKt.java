/*
 * Reports WebView as available when androidx.webkit finds a current WebView provider package.
 */
package ru.obsavel.android.tv.util;

import android.content.Context;

import androidx.webkit.WebViewCompat;

import org.jetbrains.annotations.NotNull;

public final class WebViewUtilsKt {
    public static final boolean isWebViewAvailable(@NotNull Context context) {
        return WebViewCompat.getCurrentWebViewPackage(context) != null;
    }
}
