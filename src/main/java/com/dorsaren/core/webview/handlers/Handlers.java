/*
 * Routes JavaScript message types to the handler objects that serve them. The constructor builds
 * every handler once from the injected collaborators. Handlers given the same dependency therefore
 * share one instance, such as the RequestsController used by the segment open, download, close,
 * payload-request and payload handlers. getHandler is a plain lookup by the exact message type
 * string.
 */
package com.dorsaren.core.webview.handlers;

import com.dorsaren.core.TeleportConfiguration;
import com.dorsaren.core.metrics.TimeMilestoneMeasurer;
import com.dorsaren.core.server.WebSocketFacade;
import com.dorsaren.core.utils.SchedulersProvider;
import com.dorsaren.core.webview.HttpLoader;
import com.dorsaren.core.webview.PendingBuffers;
import com.dorsaren.core.webview.RemoteConfig;
import com.dorsaren.core.webview.RequestsController;
import com.dorsaren.core.webview.SegmentDataConverter;
import com.dorsaren.core.webview.WebViewLaunchState;
import com.dorsaren.core.webview.segment_buffer.SegmentBufferFactory;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Handlers {

    @NotNull
    public final Map<String, Handler> handlers;

    /**
     * One converter is shared by the segment.payload.get and segment.payload handlers, so both
     * ends of payload conversion use the same instance.
     */
    @NotNull
    public final SegmentDataConverter segmentDataConverter;

    public Handlers(
        @NotNull WebViewLaunchState webViewLaunchState,
        @NotNull RequestsController requestsController,
        @NotNull HttpLoader httpLoader,
        @NotNull TeleportConfiguration configuration,
        @NotNull WebSocketFacade webSocketFacade,
        @NotNull RemoteConfig remoteConfig,
        @NotNull TimeMilestoneMeasurer timeMilestoneMeasurer,
        @NotNull PendingBuffers pendingBuffers,
        @NotNull SegmentBufferFactory bufferFactory,
        @NotNull SchedulersProvider schedulers
    ) {
        // Created before the map because two of the handlers below take it.
        segmentDataConverter = new SegmentDataConverter();

        // The stat and peer handlers receive the whole configuration, while bufferSize.get gets
        // only its buffer size getter.
        handlers = MapsKt.mapOf(
                new Pair<String, Handler>("config", new ConfigHandler(webViewLaunchState, remoteConfig)),
                new Pair<String, Handler>("segment.download", new SegmentDownloadHandler(
                    httpLoader,
                    requestsController,
                    schedulers
                )),
                new Pair<String, Handler>("segment.close", new SegmentCloseHandler(requestsController)),
                new Pair<String, Handler>("segment.payload.get", new SegmentPayloadRequestHandler(
                    segmentDataConverter,
                    webSocketFacade,
                    requestsController,
                    timeMilestoneMeasurer,
                    schedulers
                )),
                new Pair<String, Handler>("segment.payload", new SegmentPayloadHandler(requestsController, segmentDataConverter)),

                new Pair<String, Handler>("bufferSize.get", new BufferSizeGetHandler(
                    configuration.getBufferSizeGetter(),
                    schedulers
                )),

                new Pair<String, Handler>("segment.stat", new SegmentStatHandler(configuration)),
                new Pair<String, Handler>("peer.open", new PeerConnectionOpenedHandler(configuration)),
                new Pair<String, Handler>("peer.close", new PeerConnectionClosedHandler(configuration)),
                new Pair<String, Handler>("segment.stat.upload", new SegmentUploadStatHandler(configuration)),
                new Pair<String, Handler>("segment.open", new OpenSegmentHandler(requestsController, pendingBuffers, bufferFactory)),

                new Pair<String, Handler>("peeringMode.get", new PeeringModeHandler()),
                new Pair<String, Handler>("connectionId.get", new GetConnectionIdHandler()),

                new Pair<String, Handler>("segment.stat.totals", new SegmentStatTotalsHandler()),
                new Pair<String, Handler>("segment.stat.details", new SegmentStatDetailsHandler())
            );
    }

    /**
     * @param messageType One of allowed message types.
     */
    @Nullable
    public final Handler getHandler(@NotNull String messageType) {
        // Returns null for any type not registered in the constructor, such as "segment.Open",
        // because the lookup is case-sensitive.
        return handlers.get(messageType);
    }

}
