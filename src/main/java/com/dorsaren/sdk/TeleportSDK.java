/*
 * Entry point of the SDK, wiring together an engine, a task dispatcher, a stats aggregator, a
 * results holder and a local HTTP proxy. The static init stores the context the constructor hands
 * to the engine factory, and it creates the script updater that start requires, so init must come
 * first. start reads the script, opens the proxy on the first free port, starts the engine and
 * only then marks the instance initialized. getChangedManifestUrl rewrites URLs through the proxy
 * only after that point, and dispose stops the proxy again.
 */
package com.dorsaren.sdk;

import android.content.Context;
import android.net.Uri;

import com.dorsaren.sdk.configuration.ConfigurationManager;
import com.dorsaren.sdk.customization.DefaultQualityGetter;
import com.dorsaren.sdk.events.TeleportEvents;
import com.dorsaren.sdk.interfaces.BufferSizeGetter;
import com.dorsaren.sdk.interfaces.ManifestAcceptor;
import com.dorsaren.sdk.interfaces.QualityGetter;
import com.dorsaren.sdk.interfaces.SegmentAcceptor;
import com.dorsaren.sdk.interfaces.StatsCallback;
import com.dorsaren.sdk.interfaces.UrlCleaner;
import com.dorsaren.sdk.model.PeeringMode;
import com.dorsaren.sdk.model.StatType;
import com.dorsaren.sdk.network.OkHttpProvider;
import com.dorsaren.sdk.webview.WebViewEngineFactory;
import com.dorsaren.sdk.webview.WebViewTaskDispatcher;
import com.dorsaren.sdk.webview.exceptions.OldWebViewVersionException;

import java.io.IOException;

public class TeleportSDK {

    private static final String TAG = "TeleportSDK";
    /**
     * Passed to the script updater's update check each time init runs.
     */
    public static boolean NeedUpdate = true;
    /**
     * Shared by all instances and null until init sets it; the constructor passes whatever is
     * stored here to the engine factory.
     */
    private static Context context = null;
    private Dispatcher tasksDispatcher;
    private boolean isInitialized = false;
    private Engine engine;
    private ZeroPixelManager zeroPixelManager;
    private StatsAggregator statsAggregator;
    private LoadingResultsHolder resultsHolder;
    private HttpProxy proxy;
    private boolean isProxyRunning;
    /**
     * Static so that init can create it before any instance exists; start fails while it is still
     * null.
     */
    private static ScriptUpdater scriptUpdater;
    /**
     * The ports startProxy tries run from 2000 up to 49999, since the end bound is exclusive.
     */
    private static final int START_PORT = 2000;
    private static final int END_PORT = 50000;
    private SegmentAcceptor segmentAcceptor;
    private TeleportEvents events;

    /**
     * A null or empty key returns early and leaves the collaborators unset, so start later throws
     * the api key error and the null-checked setters do nothing.
     */
    public TeleportSDK(String apiKey) {
        if (apiKey == null || apiKey.isEmpty()) {
            return;
        }
        // One configuration manager is shared by the engine and the dispatcher, so a config set on
        // it is seen by both.
        final ConfigurationManager configurationManager = new ConfigurationManager();
        engine = new WebViewEngineFactory(apiKey, configurationManager).create(context);
        statsAggregator = new StatsAggregator(engine);
        resultsHolder = new LoadingResultsHolder();
        tasksDispatcher = new WebViewTaskDispatcher(engine, configurationManager, statsAggregator, resultsHolder);
        zeroPixelManager = new ZeroPixelManager(OkHttpProvider.getConnection(), Uri.parse("https://sla.vendor.example/android/" + apiKey));
        // Installed as the starting quality getter; setQualityGetter replaces it.
        QualityGetter defaultQualityGetter = new DefaultQualityGetter();
        engine.setQualityGetter(defaultQualityGetter);
    }

    public static void init(Context context) {
        TeleportSDK.context = context;
        scriptUpdater = new ScriptUpdater(TeleportSDK.context);
        try {
            scriptUpdater.checkForUpdate(NeedUpdate);
        } catch (IOException e) {
            // A failed update check is caught here, so init still returns normally; start calls
            // readScript regardless.
            String errorMessage = e.getMessage();
        }
    }

    /**
     * Tries each port in turn and keeps the first HttpProxy whose start does not throw
     * IOException, so if 2000 is taken, 2001 is tried next. The events listener is attached here
     * because it may have been set before any proxy existed. Returns false only after every port
     * in the range has failed.
     */
    private boolean startProxy() {
        for (int port = START_PORT; port < END_PORT; port++) {
            try {
                proxy = new HttpProxy(port, tasksDispatcher, resultsHolder);
                proxy.start();
                if (events != null) {
                    proxy.setTeleportEvents(events);
                }
                return true;
            } catch (IOException e) {
                continue;
            }
        }
        return false;
    }

    public void buffering() {
        if (engine != null) {
            engine.buffering();
        }
    }

    /**
     * Clearing isProxyRunning makes getChangedManifestUrl return its input unchanged afterwards,
     * even though isInitialized stays true.
     */
    public void dispose() {
        if (proxy != null) {
            proxy.stop();
        }
        isProxyRunning = false;
        tasksDispatcher.release();
        engine.release();
    }

    /**
     * Rewrites the URL through the proxy only when start completed and the proxy is running;
     * otherwise, for example before start or after dispose, the input URL comes back as it was.
     */
    public Uri getChangedManifestUrl(Uri url) {
        if (isInitialized && isProxyRunning) {
            url = proxy.registerManifest(url);
            url.toString();
        }
        return url;
    }

    public void getStats(StatType statType, StatsCallback statsCallback) {
        if (statsAggregator != null) {
            statsAggregator.getStats(statType, statsCallback);
        }
    }

    public void setBufferSizeGetter(BufferSizeGetter mediaPlayer) {
        if (tasksDispatcher != null) {
            tasksDispatcher.setBufferSizeGetter(mediaPlayer);
        }
    }

    public void setManifestAcceptor(ManifestAcceptor manifestAcceptor) {
        if (engine != null) {
            engine.setManifestAcceptor(manifestAcceptor);
        }
    }

    public void setPeeringMode(PeeringMode peeringMode) {
        if (engine != null) {
            engine.setPeeringMode(peeringMode);
        }
    }

    public void setQualityGetter(QualityGetter qualityGetter) {
        if (engine != null) {
            engine.setQualityGetter(qualityGetter);
        }
    }

    /**
     * The same acceptor goes to both the dispatcher and the engine.
     */
    public void setSegmentAcceptor(SegmentAcceptor segmentAcceptor) {
        tasksDispatcher.setSegmentAcceptor(segmentAcceptor);
        if (engine != null) {
            engine.setSegmentAcceptor(segmentAcceptor);
        }
    }

    public void setTeleportEventsListener(TeleportEvents teleportEvents) {
        // Kept so that a proxy created later in startProxy also receives it.
        events = teleportEvents;
        if (engine != null) {
            engine.setTeleportEventsListener(events);
        }
        if (proxy != null) {
            proxy.setTeleportEvents(events);
        }
    }

    public void setUrlCleaner(UrlCleaner urlCleaner) {
        if (engine != null) {
            engine.setUrlCleaner(urlCleaner);
        }
    }

    /**
     * The steps run in order: the init check, the script read, the api key check, the proxy, the
     * engine, the pixel and the stats timer. isInitialized is set only after all of them succeed,
     * and every exception surfaces as an InitializationException, with a fixed message for an
     * outdated WebView.
     */
    public void start() throws InitializationException {
        try {
            if (scriptUpdater == null) {
                throw new InitializationException("TeleportSDK not initialized. Call method TeleportSDK.init()");
            }
            // Read before the api key check, so a failed script read is reported ahead of a bad
            // key.
            String sdkJsCode = scriptUpdater.readScript();
            if (engine == null) {
                throw new InitializationException("Api key not must be null or empty");
            }
            isProxyRunning = startProxy();
            if (!isProxyRunning) {
                throw new InitializationException("Can`t start http proxy");
            }

            engine.start(sdkJsCode);

            if (zeroPixelManager != null) {
                zeroPixelManager.sendPixel();
            }
            if (statsAggregator != null) {
                // Stats timing starts from the moment the engine start and pixel calls have
                // returned.
                statsAggregator.resetTimer(System.currentTimeMillis());
            }
            isInitialized = true;
        } catch (OldWebViewVersionException e) {
            throw new InitializationException("WebView must have version 58 or newer");
        } catch (IOException e) {
            throw new InitializationException(e.getMessage());
        } catch (Exception e) {
            throw new InitializationException(e.getMessage());
        }
    }
}
