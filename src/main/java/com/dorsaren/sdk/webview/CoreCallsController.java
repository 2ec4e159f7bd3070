/*
 * Connects a WebView script with native code. At construction it registers itself as the script's
 * "CoreBridge" object, and it sends calls by posting evaluateJavascript through a handler. Segment
 * loads are stored in pendingRequests under their URL path. The script then queries acceptSegment,
 * getSegmentType and getQuality by URL, and returnSegment or errorRequestSegment completes the
 * callback and removes the entry. Control calls made before onReady are queued and flushed in
 * order, while segment calls are refused until then. Setters ignore null, keeping an earlier
 * listener or the default acceptors.
 */
package com.dorsaren.sdk.webview;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dorsaren.sdk.configuration.Config;
import com.dorsaren.sdk.configuration.ConfigurationManager;
import com.dorsaren.sdk.dto.SegmentPlayerRequest;
import com.dorsaren.sdk.events.TeleportEvents;
import com.dorsaren.sdk.interfaces.ManifestAcceptor;
import com.dorsaren.sdk.interfaces.QualityGetter;
import com.dorsaren.sdk.interfaces.SegmentAcceptor;
import com.dorsaren.sdk.interfaces.StatsCallback;
import com.dorsaren.sdk.interfaces.UrlCleaner;
import com.dorsaren.sdk.model.JsRequest;
import com.dorsaren.sdk.model.PeeringMode;
import com.dorsaren.sdk.model.Quality;
import com.dorsaren.sdk.model.Segment;
import com.dorsaren.sdk.model.SegmentResult;
import com.dorsaren.sdk.model.SegmentType;
import com.dorsaren.sdk.model.Stats;
import com.dorsaren.sdk.model.stat.DownloadStatSegment;
import com.dorsaren.sdk.model.stat.UploadStatSegment;
import com.dorsaren.sdk.webview.decode.SegmentDecodingException;
import com.dorsaren.sdk.webview.decode.SegmentResultDecoder;
import com.dorsaren.sdk.webview.exceptions.ScriptNotInitializedException;
import com.dorsaren.sdk.webview.exceptions.SegmentLoadException;
import com.dorsaren.sdk.webview.model.call.CallType;
import com.dorsaren.sdk.webview.model.call.JSCall;
import com.dorsaren.sdk.webview.model.call.SegmentCall;

import java.util.concurrent.ConcurrentHashMap;

import java.io.IOException;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

class CoreCallsController {

    /**
     * The script finds this object under this name.
     */
    public static final String JS_CORE_INTERFACE_NAME = "CoreBridge";

    private final WebView webView;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so that thread needs one.
     * Each evaluateJavascript is posted through it, which keeps WebView calls on that thread even
     * when a bridge callback triggers them.
     */
    private final Handler handler;
    /**
     * Control calls queued before the script reports ready. The list is not synchronized, so it
     * is only touched while holding this controller's lock.
     */
    private final LinkedList<JSCall> pendingCalls;
    /**
     * Concurrent map because script callbacks arrive on the WebView's bridge thread while
     * executeSegment runs on the caller's thread. Keys are URL paths only, so a later request with
     * the same path replaces the earlier entry.
     */
    protected ConcurrentHashMap<String, JsRequest> pendingRequests = new ConcurrentHashMap<>();
    private final String apiKey;
    private final BridgeConfig bridgeConfig;
    private final SegmentResultDecoder segmentResultDecoder;

    private TeleportEvents teleportEvents;
    private StatsCallback statsCallback;
    /**
     * These defaults stay in place until a non-null replacement is set.
     */
    private SegmentAcceptor segmentAcceptor = new DefaultSegmentAcceptor();
    private ManifestAcceptor manifestAcceptor = new DefaultManifestAcceptor();
    /**
     * Both are optional. Without them, quality comes from the segment itself and cleanUrl returns
     * the plain URL path.
     */
    private QualityGetter qualityGetter;
    private UrlCleaner urlCleaner;

    /**
     * Volatile because onReady sets it on the bridge thread while other threads read it before
     * sending.
     */
    private volatile boolean ready = false;
    private final ConfigurationManager configurationManager;

    CoreCallsController(WebView webView,
                        String apiKey,
                        ConfigurationManager configurationManager) {
        this.webView = webView;
        handler = new Handler();
        pendingCalls = new LinkedList<>();
        this.apiKey = apiKey;
        this.configurationManager = configurationManager;
        bridgeConfig = new BridgeConfig();
        segmentResultDecoder = new SegmentResultDecoder();
        // A WebView picks up an added interface on its next page load, so registering in the
        // constructor puts it in place for pages loaded afterwards.
        registerJsInterface();
    }

    /**
     * Stores the request under its URL path before sending, so the script's follow-up queries can
     * find it. Arguments are positional: the segment path as id, the full URI, a literal 0, the
     * type number, the quality ordinal, the buffer length and the headers.
     */
    public void executeSegment(JsRequest jsRequest, float bufferLength) {
        SegmentPlayerRequest request = jsRequest.playerRequest;
        Segment segment = request.getSegment();
        String key = toPath(segment.getSegmentUri().toString());
        pendingRequests.put(key, jsRequest);
        final String id = segment.getSegmentPath();
        final Object[] args = {
                id,
                segment.getSegmentUri().toString(),
                0,
                segment.getType().num,
                resolveQuality(segment).ordinal(),
                bufferLength,
                request.getHeaders()
        };

        // Segment calls are never queued, so before ready the request fails with a load error.
        SegmentCall call = new SegmentCall("loadSegment", args, null);
        // The entry was stored above, so it has to be removed again before failing.
        if (!ready) {
            pendingRequests.remove(key);
            jsRequest.callback.onSegmentLoadError(new SegmentLoadException("Script is not ready"));
            return;
        }
        try {
            // onRequestPreExecute runs only when the script is ready, just before the call is
            // posted.
            jsRequest.onRequestPreExecute();
            // execute routes a SEGMENT_CALL to sendIfReady, so no queueing happens on this path.
            execute(call);
        }
        catch (ScriptNotInitializedException e) {
            JsRequest j = pendingRequests.get(id);
            if (j != null)
                j.callback.onSegmentLoadError(e);
            pendingRequests.remove(key);
        }
    }

    /**
     * Drops scheme, host, query and fragment. A URL with path /v/1.ts and query t=5 maps to
     * /v/1.ts, and this string is the key for every pendingRequests lookup.
     */
    private String toPath(String key) {
        return Uri.parse(key).getPath();
    }

    /**
     * A custom getter, when set, overrides the segment's own quality. The script receives the
     * Quality ordinal.
     */
    private Quality resolveQuality(Segment segment) {
        return qualityGetter != null ? qualityGetter.getQuality(segment) : segment.getQuality();
    }

    /**
     * Segment calls are sent at once when ready and otherwise dropped. Control calls go through
     * the queue, and any other call type is ignored.
     */
    public void execute(JSCall call) {
        if (call.type == CallType.SEGMENT_CALL) {
            sendIfReady(call);
        } else if (call.type == CallType.CONTROL_CALL) {
            enqueueCall(call);
        }
    }

    @SuppressLint("AddJavascriptInterface")
    private void registerJsInterface() {
        webView.addJavascriptInterface(this, JS_CORE_INTERFACE_NAME);
    }

    /**
     * There is no queue here, so a segment call made before ready is discarded.
     */
    private void sendIfReady(JSCall call) {
        if(ready) evaluateCall(call);
    }

    /**
     * Synchronized with flushPendingCalls. A call made while onReady flushes waits for the flush,
     * and any leftover queued calls are drained first, so calls always leave in the order they
     * were made.
     */
    private synchronized void enqueueCall(JSCall call) {
        if (pendingCalls.size() > 0 && ready) {
            flushPendingCalls();
        }

        if (ready) {
            evaluateCall(call);
        } else {
            pendingCalls.add(call);
        }
    }

    private void evaluateCall(JSCall call) {
        call.getJSCallString();
        // Posting evaluates the call on the handler thread, and the script's result goes to the
        // call's value callback.
        handler.post(() -> webView.evaluateJavascript(call.getJSCallString(), call.getValueCallback()));
    }

    /**
     * Polls until the queue is empty and posts each call in FIFO order. The handler evaluates
     * posts in that same order.
     */
    private synchronized void flushPendingCalls() {
        if (pendingCalls.size() > 0) {
            while (true) {
                JSCall pendingCall = pendingCalls.poll();
                if (pendingCall == null) {
                    break;
                }
                evaluateCall(pendingCall);
            }
        }
    }

    /**
     * The script calls this once it is loaded. The flag is set before the flush, so a control call
     * made meanwhile goes through enqueueCall, which also drains the queue before sending.
     */
    @JavascriptInterface
    public void onReady() {
        ready = true;
        flushPendingCalls();
    }

    @JavascriptInterface
    public String getApiKey() {
        return apiKey;
    }

    /**
     * If serialization fails, the page gets an empty JSON object instead of an exception.
     */
    @JavascriptInterface
    public String getConfig() {
        try {
            return bridgeConfig.toJson();
        } catch (IOException e) {
            return "{}";
        }
    }

    @JavascriptInterface
    public void onError(String message) {
    }

    /**
     * Parse failures are dropped silently, and with no stats callback set the parsed stats are
     * thrown away.
     */
    @JavascriptInterface
    public void onStatsReady(String statsJson) {
        try {
            Stats stats = StatsFactory.createStats(statsJson);
            if (statsCallback != null) {
                statsCallback.onStatsReady(stats);
            }
        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    public void segmentDownloaded(String segmentJson) {
        // The JSON is parsed even with no listener, but the stat object is built only when one is
        // set. Malformed JSON or a missing field drops the event.
        try {
            JSONObject json = new JSONObject(segmentJson);

            if (teleportEvents != null) {
                DownloadStatSegment segment = StatSegmentFactory.downloadStatFromJSON(json);
                teleportEvents.onSegmentLoaded(segment);
            }
        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    public void onServerConnected(String address) {
        // Null or empty addresses are not forwarded.
        if (address != null && !address.isEmpty() && teleportEvents != null) {
            teleportEvents.onServerConnected(address);
        }
    }

    @JavascriptInterface
    public void segmentUploaded(String segmentStatJson) {
        try {
            JSONObject json = new JSONObject(segmentStatJson);

            if (teleportEvents != null) {
                UploadStatSegment segment = StatSegmentFactory.uploadStatFromJSON(json);
                teleportEvents.onSegmentUploaded(segment);
            }
        } catch (JSONException e) {
        }
    }

    @JavascriptInterface
    public void peerCloseConnection(String id) {
        if (teleportEvents != null) {
            teleportEvents.onPeerDisconnected(id);
        }
    }

    @JavascriptInterface
    public void peerOpenConnection(String id) {
        if (teleportEvents != null) {
            teleportEvents.onPeerConnected(id);
        }
    }

    @JavascriptInterface
    public void onConfigUpdated(String configJson) {
        Config config = Config.fromJsonStringOrDefault(configJson);
        configurationManager.updateConfig(config);
    }

    /**
     * This and the following setters ignore null, so a listener or acceptor cannot be cleared once
     * set.
     */
    public void setTeleportEventsListener(TeleportEvents callback) {
        if (callback != null) {
            this.teleportEvents = callback;
        }
    }

    public void setStatsCallback(StatsCallback callback) {
        if (callback != null) {
            this.statsCallback = callback;
        }
    }

    public void setSegmentAcceptor(SegmentAcceptor acceptor) {
        if (acceptor != null) {
            this.segmentAcceptor = acceptor;
        }
    }

    public void setManifestAcceptor(ManifestAcceptor acceptor) {
        if (acceptor != null) {
            this.manifestAcceptor = acceptor;
        }
    }

    public void setQualityGetter(QualityGetter qualityGetter) {
        if (qualityGetter != null) {
            this.qualityGetter = qualityGetter;
        }
    }

    public void setUrlCleaner(UrlCleaner cleaner) {
        if (cleaner != null) {
            this.urlCleaner = cleaner;
        }
    }

    /**
     * An empty URL is refused without asking the acceptor. The URL must not be null.
     */
    @JavascriptInterface
    public boolean acceptManifest(String url) {
        boolean accept = false;
        if (!url.isEmpty()) {
            accept = manifestAcceptor.acceptManifest(Uri.parse(url));
        }
        return accept;
    }

    /**
     * Looks up by path, so only a segment this controller is currently loading can be accepted. An
     * unknown path or a request without a segment is refused.
     */
    @JavascriptInterface
    public boolean acceptSegment(String key) {
        String path = toPath(key);
        JsRequest jsRequest = pendingRequests.get(path);

        if (jsRequest == null)
            return false;

        Segment segment = jsRequest.playerRequest.getSegment();
        if(segment != null) {
            return segmentAcceptor.acceptSegment(segment);
        }

        return false;
    }

    /**
     * Without a custom cleaner the result is the URL path, the same form toPath uses for keys.
     */
    @JavascriptInterface
    public String cleanUrl(String url) {
        if (urlCleaner != null) {
            return urlCleaner.cleanUrl(Uri.parse(url));
        }

        return Uri.parse(url).getPath();
    }

    /**
     * An unknown URL gets the UNKNOWN type number.
     */
    @JavascriptInterface
    public int getSegmentType(String url) {
        String path = toPath(url);
        JsRequest jsRequest = pendingRequests.get(path);

        if (jsRequest != null) {
            return jsRequest.playerRequest.getSegment().getType().num;
        }

        return SegmentType.UNKNOWN.num;
    }

    /**
     * An unknown URL reports Quality.Unknown's ordinal.
     */
    @JavascriptInterface
    public int getQuality(String url) {
        String path = toPath(url);
        JsRequest jsRequest = pendingRequests.get(path);

        if (jsRequest != null) {
            return resolveQuality(jsRequest.playerRequest.getSegment()).ordinal();
        }

        return Quality.Unknown.ordinal();
    }

    /**
     * Segment bytes arrive as a string and the decoder turns them back into bytes using the
     * charset the script names. Each outcome after the lookup removes the entry, so a later return
     * for the same path is ignored.
     */
    @JavascriptInterface
    public void returnSegment(String key, String data, String charset) {
        String path = toPath(key);
        JsRequest jsRequest = pendingRequests.get(path);
        if(jsRequest == null) return;

        if (data == null || data.isEmpty()) {
            jsRequest.callback.onSegmentLoadError(new SegmentLoadException("Received result is null or empty"));
            pendingRequests.remove(path);
            return;
        }

        try {
            byte[] byteArray = segmentResultDecoder.decode(data, charset);
            SegmentResult result = new SegmentResult(key, byteArray);
            jsRequest.callback.onSegmentLoaded(result);
        }
        catch (SegmentDecodingException he) {
            he.getMessage();
            jsRequest.callback.onSegmentLoadError(new SegmentLoadException("Segment decode error", he, key));
        }
        finally {
            // Runs even when the callback throws, so the entry never stays behind after a result
            // or decode error.
            pendingRequests.remove(path);
        }
    }

    /**
     * The data argument is not read, and the error carries only the key.
     */
    @JavascriptInterface
    public void errorRequestSegment(String key, String data) {
        String path = toPath(key);
        JsRequest jsRequest = pendingRequests.get(path);
        if(jsRequest != null) {
            jsRequest.callback.onSegmentLoadError(new SegmentLoadException(key));
            pendingRequests.remove(path);
        }
    }

    /**
     * The int indexes PeeringMode.values(), so the script's numbering must follow the enum's
     * declaration order. An out-of-range value throws ArrayIndexOutOfBoundsException.
     */
    @JavascriptInterface
    public void peeringModeChanged(int peeringMode) {
        if (teleportEvents != null) {
            teleportEvents.onPeeringModeChanged(PeeringMode.values()[peeringMode]);
        }
    }

}
