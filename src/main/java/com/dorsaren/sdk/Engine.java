package com.dorsaren.sdk;

import com.dorsaren.sdk.events.TeleportEvents;
import com.dorsaren.sdk.interfaces.ManifestAcceptor;
import com.dorsaren.sdk.interfaces.QualityGetter;
import com.dorsaren.sdk.interfaces.SegmentAcceptor;
import com.dorsaren.sdk.interfaces.StatsCallback;
import com.dorsaren.sdk.interfaces.UrlCleaner;
import com.dorsaren.sdk.model.JsRequest;
import com.dorsaren.sdk.model.PeeringMode;
import com.dorsaren.sdk.webview.exceptions.OldWebViewVersionException;
import com.dorsaren.sdk.webview.exceptions.ScriptNotInitializedException;

import java.io.IOException;

/**
 * Engine which controls SDK behaviour
 */
public interface Engine {

    /**
     * Starts engine
     *
     * @param scriptAsHTTPRequest script
     * @throws IOException if script info cant be retrieved
     */
    void start(String scriptAsHTTPRequest) throws OldWebViewVersionException, IOException;

    /**
     * Gets segment.
     *
     * @param uri     request of segment
     * @param quality quality of segment
     *
     * @throws ScriptNotInitializedException thrown if script still in unready state
     */
    void getSegment(JsRequest uri, float quality) throws ScriptNotInitializedException;

    /**
     * Notify engine about player buffering
     */
    void buffering();

    /**
     * Register playlist
     *
     * @param playlistUri path to playlist
     */
    void registerManifest(String playlistUri);


    /**
     * Sets peering mode.
     *
     * @param mode mode
     */
    void setPeeringMode(PeeringMode mode);

    /**
     * @param statsCallback callback for getting {@link com.dorsaren.sdk.model.Stats}
     */
    void getStats(StatsCallback statsCallback);

    /**
     * Set segment acceptor
     *
     * @param segmentAcceptor acceptor
     */
    void setSegmentAcceptor(SegmentAcceptor segmentAcceptor);

    /**
     * Set acceptor for manifests
     *
     * @param manifestAcceptor acceptor
     */
    void setManifestAcceptor(ManifestAcceptor manifestAcceptor);

    /**
     * Set url cleaner
     * @param urlCleaner cleaner
     */
    void setUrlCleaner(UrlCleaner urlCleaner);

    /**
     * Set listener for teleport events
     *
     * @param eventsListener listener
     */
    void setTeleportEventsListener(TeleportEvents eventsListener);

    /**
     * Supplies the quality value passed along with segment requests.
     */
    void setQualityGetter(QualityGetter qualityGetter);

    /**
     * Frees engine resources; calls made after this are not expected to work.
     */
    void release();
}
