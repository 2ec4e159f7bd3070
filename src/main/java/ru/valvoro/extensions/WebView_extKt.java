/*
 * Runs a JavaScript snippet in a WebView by posting a javascript: URL load to the view's UI
 * thread.
 */
package ru.valvoro.extensions;

import android.webkit.WebView;

import org.jetbrains.annotations.NotNull;

public final class WebView_extKt {
   public static final void executeJs(@NotNull WebView webView, @NotNull String js) {
      webView.post(() -> {
         executeJs$lambda$0(webView, js);
      });
   }

   private static final void executeJs$lambda$0(WebView webView, String js) {
      webView.loadUrl("javascript:".concat(js));
   }
}
