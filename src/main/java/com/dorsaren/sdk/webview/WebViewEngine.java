/*
 * Runs the peer-loading engine inside an Android WebView that hosts a bundled HTML page. The
 * constructor configures the WebView and creates a CoreCallsController. start checks the WebView
 * version, fills the API key into the page and loads it. Each later command is packed into a named
 * ControlCall and passed to the controller, and the listener setters forward only non-null values
 * to it. release sends a dispose call before destroying the WebView.
 */
package com.dorsaren.sdk.webview;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorsaren.sdk.Engine;
import com.dorsaren.sdk.configuration.ConfigurationManager;
import com.dorsaren.sdk.events.TeleportEvents;
import com.dorsaren.sdk.interfaces.ManifestAcceptor;
import com.dorsaren.sdk.interfaces.QualityGetter;
import com.dorsaren.sdk.interfaces.SegmentAcceptor;
import com.dorsaren.sdk.interfaces.StatsCallback;
import com.dorsaren.sdk.interfaces.UrlCleaner;
import com.dorsaren.sdk.model.JsRequest;
import com.dorsaren.sdk.model.PeeringMode;
import com.dorsaren.sdk.utils.WebRtcChecker;
import com.dorsaren.sdk.webview.exceptions.OldWebViewVersionException;
import com.dorsaren.sdk.webview.model.call.ControlCall;

import java.util.Objects;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WebViewEngine implements Engine {

    private final WebView webView;
    private final CoreCallsController coreCalls;

    protected String pageHtml;
    protected ConfigurationManager configManager;

    /**
     * JavaScript and DOM storage are turned on for the hosted page, while pages loaded from file
     * URLs get no access to other files or origins.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebViewEngine(WebView webView, String apiKey,ConfigurationManager configManager)  {

        this.configManager = configManager;

        this.webView = webView;

        coreCalls = new CoreCallsController(webView, apiKey, configManager);
        WebSettings webSettings = webView.getSettings();

        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // This setter is static, so it turns off remote debugging for every WebView in the app
        // process, not only this one.
        WebView.setWebContentsDebuggingEnabled(false);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    @Override
    public void start(String apiKey) throws OldWebViewVersionException, IOException {

        // The user-agent string carries the WebView version; an older version fails here, before
        // any page is read or loaded.
        if(!WebRtcChecker.isValidWebViewVersion(webView.getSettings().getUserAgentString())) {
            throw new OldWebViewVersionException("Please, update Android WebView");
        }

        loadPage(apiKey);
        // The HTML is loaded as data under a fixed https base URL, so the page runs with that
        // origin instead of a blank one.
        webView.loadDataWithBaseURL("https://p2p-sdk.example", this.pageHtml, "text/html", "UTF-8", null);
    }

    @Override
    public void registerManifest(String manifestUri) {

        ControlCall callToExecute =
                new ControlCall("registManifest",
                               new Object[]{manifestUri},
                               null);

        this.coreCalls.execute(callToExecute);
    }

    @Override
    public void getSegment(JsRequest requestParams, float requestBufferSize) {

        Objects.toString(requestParams);

        this.coreCalls.executeSegment(requestParams, requestBufferSize);
    }

    @Override
    public void buffering() {

        ControlCall callToExecute =
                new ControlCall("notifyTeleportBuffering",
                        null,
                        null);

        this.coreCalls.execute(callToExecute);
    }

    @Override
    public void setTeleportEventsListener(TeleportEvents teleportEventsListener) {
        if (teleportEventsListener != null) {
            this.coreCalls.setTeleportEventsListener(teleportEventsListener);
        }
    }

    @Override
    public void getStats(StatsCallback statsCallback) {

        ControlCall callToExecute =
                new ControlCall("getStatTotals",
                               null,
                               null);

        // The callback is stored before the call is issued, so the controller already holds it
        // when the request goes out.
        this.coreCalls.setStatsCallback(statsCallback);
        this.coreCalls.execute(callToExecute);
    }

    @Override
    public void setPeeringMode(PeeringMode mode) {

        ControlCall callToExecute =
                new ControlCall("setPeeringMode",
                                new String[] {Integer.toString(mode.ordinal())},
                                null);

        this.coreCalls.execute(callToExecute);
    }

    @Override
    public void setManifestAcceptor(ManifestAcceptor manifestAcceptor) {
        if (manifestAcceptor != null) {
            this.coreCalls.setManifestAcceptor(manifestAcceptor);
        }

    }

    @Override
    public void setUrlCleaner(UrlCleaner urlCleaner) {
        if(urlCleaner != null) {
            this.coreCalls.setUrlCleaner(urlCleaner);
        }
    }

    @Override
    public void setSegmentAcceptor(SegmentAcceptor segmentAcceptor) {
        if(segmentAcceptor != null) {
            this.coreCalls.setSegmentAcceptor(segmentAcceptor);
        }
    }

    @Override
    public void setQualityGetter(QualityGetter qualityGetter) {
        if(qualityGetter != null) {
            this.coreCalls.setQualityGetter(qualityGetter);
        }
    }

    @Override
    public void release() {

        // The dispose call is sent before destroy, so the page gets it while the WebView still
        // exists.
        if(webView != null) {

            ControlCall callToExecute =
                    new ControlCall("disposeTeleport",
                            null,
                            null);

            this.coreCalls.execute(callToExecute);

            webView.destroy();
        }
    }

    /**
     * Reads the asset page in 1024-byte chunks and substitutes apiKey via String.format. The page
     * must therefore contain a format specifier such as %s for the key, and any literal percent
     * sign must be written as %%. The bytes are turned into text with the platform default
     * charset.
     */
    protected void loadPage(String apiKey) throws IOException {

        try (InputStream inputStream = webView.getContext().getAssets().open("page_to_android.html")) {

            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;

            while ((length = inputStream.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }

            String html = result.toString();

            this.pageHtml = String.format(html, apiKey);
        }
    }
}
