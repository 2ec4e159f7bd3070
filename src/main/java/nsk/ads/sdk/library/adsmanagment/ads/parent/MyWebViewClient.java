/*
 * Logs page-finish and URL-loading callbacks together with the WebView's tag, then lets the
 * WebViewClientCompat defaults decide the result. Resource interception is passed straight to the
 * superclass.
 */
package nsk.ads.sdk.library.adsmanagment.ads.parent;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebViewClientCompat;

import nsk.ads.sdk.library.common.logs.NLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MyWebViewClient extends WebViewClientCompat {

    @Override
    public void onPageFinished(@Nullable WebView view, @Nullable String url) {
        // The view may be null, so the tag is read only when a view exists. String.valueOf then
        // prints "null" in the log.
        NLog.printAdsLog(">>> MyWebViewClient onPageFinished() -> " + url + ", " + String.valueOf(view != null ? view.getTag() : null));
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(@NotNull WebView view, @NotNull WebResourceRequest request) {
        NLog.printAdsLog(">>> MyWebViewClient shouldOverrideUrlLoading() -> " + request.getUrl() + ", " + view.getTag());
        // Forwards to the String-URL overload, so that overload's return value decides whether the
        // WebView loads the URL itself.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(@Nullable WebView view, @Nullable WebResourceRequest request) {
       return super.shouldInterceptRequest(view, request);
    }
}
