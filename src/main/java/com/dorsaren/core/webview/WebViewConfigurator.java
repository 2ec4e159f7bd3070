/*
 * Sets up a WebView for a JavaScript page that talks to native code, and decides TLS errors
 * against an app-supplied trust store. configure turns on JavaScript, file, content and DOM
 * storage access, installs the certificate-error client and exposes the bridge to page scripts
 * under a fixed name. When the WebView reports a TLS error, HandleCertErrorWebViewClient pulls the
 * server certificate out of the error through getCertFromSSLError. It proceeds only if the
 * SSLProvider's trust managers accept that certificate, and every other path cancels the load.
 */
package com.dorsaren.core.webview;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorsaren.core.BuildConfig;
import com.dorsaren.core.server.SSLProvider;
import com.dorsaren.core.utils.Env;
import com.dorsaren.core.utils.ExtensionsKt;
import com.dorsaren.core.utils.Log;

import java.lang.reflect.Field;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebViewConfigurator {
    @NotNull
    public final JavaScriptBridge bridge;
    @NotNull
    public final WebView webView;
    @NotNull
    public final SSLProvider certificateProvider;

    public WebViewConfigurator(
        @NotNull JavaScriptBridge bridge,
        @NotNull WebView webView,
        @NotNull SSLProvider certificateProvider
    ) {
        this.bridge = bridge;
        this.webView = webView;
        this.certificateProvider = certificateProvider;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configure() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        // Scripts in pages loaded from file URLs may not read other file URLs or any other origin,
        // which limits what the file access enabled above exposes to scripts.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // remote debugging is only enabled on the RC version
        WebView.setWebContentsDebuggingEnabled(BuildConfig.IS_RC);
        // Installed here so that later loads route TLS errors through the trust-store check in
        // HandleCertErrorWebViewClient.
        webView.setWebViewClient(new HandleCertErrorWebViewClient());
        // Page scripts reach the bridge's exposed methods as window.androidBridge, so renaming
        // this breaks every script that calls it.
        webView.addJavascriptInterface(bridge, "androidBridge");
    }

    @SuppressLint("PrivateApi")
    @Nullable
    public final X509Certificate getCertFromSSLError(@NotNull SslError error) {
        // SslCertificate.getX509Certificate is public only from API 29, so older releases read the
        // platform's private field holding the certificate by reflection.
        if (Env.Companion.hasApi29()) {
            // for api 29
            return error.getCertificate().getX509Certificate();
        } else {
            // < than api 29
            try {
                Field field = error.getCertificate().getClass().getDeclaredField("mX509Certificate");
                field.setAccessible(true);
                return (X509Certificate) field.get(error.getCertificate());
            } catch (Exception e) {
                Log.INSTANCE.d("Error get X509Certificate: ".concat(ExtensionsKt.detailedMessage(e)));
                return null;
            }
        }
    }

    /**
     * Reports every console message as handled by returning true, so page console output is not
     * passed on to the default handling.
     */
    public static final class DebugChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(@Nullable ConsoleMessage consoleMessage) {
            return true;
        }
    }

    public final class HandleCertErrorWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(
            @Nullable WebView view,
            @Nullable SslErrorHandler handler,
            @Nullable SslError error
        ) {
            // Without error details there is nothing to check, so the load is cancelled.
            if (error == null) {
                if (handler != null) {
                    handler.cancel();
                }
                return;
            }

            // A null factory means no custom trust store is available, and the load is cancelled.
            TrustManagerFactory factory = certificateProvider.getTrustManagerFactory();
            if (factory == null) {
                if (handler != null) {
                    handler.cancel();
                }
                return;
            }

            // Only untrusted-issuer and expired errors get this check; other types, such as a
            // hostname mismatch, go straight to the final cancel.
            if (error.getPrimaryError() == SslError.SSL_UNTRUSTED || error.getPrimaryError() == SslError.SSL_EXPIRED) {

                X509Certificate x509Certificate = getCertFromSSLError(error);
                if (x509Certificate == null) {
                    if (handler != null) {
                        handler.cancel();
                    }
                    return;
                }

                try {
                    // Each X509TrustManager in the factory is asked about a one-certificate chain;
                    // the first rejection throws, is logged, and leads to the cancel at the end.
                    for (TrustManager trustManager : factory.getTrustManagers()) {
                        if (trustManager instanceof X509TrustManager) {
                            ((X509TrustManager) trustManager).checkServerTrusted(
                                new X509Certificate[]{x509Certificate}, "generic");
                        }
                    }

                    // certificate is trusted
                    if (handler != null) {
                        handler.proceed();
                    }
                    return;
                } catch (Exception e) {
                    Log.INSTANCE.d("Error check certificate: ".concat(ExtensionsKt.detailedMessage(e)));
                }
            }

            // Reached for error types that are not checked and for certificates the trust managers
            // rejected.
            if (handler != null) {
                handler.cancel();
            }
        }
    }
}
