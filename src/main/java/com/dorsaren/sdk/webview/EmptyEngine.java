/*
 * An Engine that does nothing. Each setter, start, stats and manifest call returns without effect,
 * and getSegment always fails with ScriptNotInitializedException. Callers can hold one Engine
 * reference while segment requests still take their error path.
 */
package com.dorsaren.sdk.webview;

import com.dorsaren.sdk.Engine;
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

public final class EmptyEngine implements Engine
{
    @Override
    public void buffering() {

    }

    @Override
    public void release() {
    }

    @Override
    public void setTeleportEventsListener(TeleportEvents callback) {
    }

    @Override
    public void setSegmentAcceptor(SegmentAcceptor acceptor) {
    }

    @Override
    public void setManifestAcceptor(ManifestAcceptor acceptor) {
    }

    @Override
    public void setQualityGetter(QualityGetter qualityGetter) {
    }

    @Override
    public void setPeeringMode(PeeringMode mode) {
    }

    @Override
    public void setUrlCleaner(UrlCleaner cleaner) {
    }

    /**
     * Completes normally, so a caller cannot tell from this call that nothing was started.
     */
    @Override
    public void start(String apiKey) throws OldWebViewVersionException, IOException {
    }

    /**
     * The callback is never invoked, so code waiting for stats gets none.
     */
    @Override
    public void getStats(StatsCallback callback) {
    }

    @Override
    public void registerManifest(String manifest) {
    }

    /**
     * Throwing instead of returning makes each request fail at once rather than wait for a result
     * that never arrives.
     */
    @Override
    public void getSegment(final JsRequest request, final float bufferAmount) throws ScriptNotInitializedException {
        throw new ScriptNotInitializedException("Empty engine can`t initialize script");
    }
}
