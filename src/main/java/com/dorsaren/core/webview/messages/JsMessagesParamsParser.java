/*
 * Turns the params of a message from the JavaScript side into a typed MessageParams, choosing a
 * factory by the message's method name. The constructor fills a fixed table from method strings to
 * factories, and all of them share the given Moshi instance. parse looks the method up, hands the
 * factory the Moshi and the raw params source, and returns what it builds. An unknown method and a
 * factory that yields null both end in the same IllegalStateException.
 */
package com.dorsaren.core.webview.messages;

import com.squareup.moshi.Moshi;
import com.dorsaren.core.webview.messages.from_js.BufferSizeGetParams;
import com.dorsaren.core.webview.messages.from_js.ConfigMessageParams;
import com.dorsaren.core.webview.messages.from_js.ConnectionIdParams;
import com.dorsaren.core.webview.messages.from_js.MessageParams;
import com.dorsaren.core.webview.messages.from_js.MessageParamsFactory;
import com.dorsaren.core.webview.messages.from_js.PeerConnectionParams;
import com.dorsaren.core.webview.messages.from_js.PeeringModeResolveParams;
import com.dorsaren.core.webview.messages.from_js.SegmentCloseParams;
import com.dorsaren.core.webview.messages.from_js.SegmentDownloadParams;
import com.dorsaren.core.webview.messages.from_js.SegmentPayloadParams;
import com.dorsaren.core.webview.messages.from_js.SegmentPayloadRequestParams;
import com.dorsaren.core.webview.messages.from_js.SegmentStatDetailsParams;
import com.dorsaren.core.webview.messages.from_js.SegmentStatParams;
import com.dorsaren.core.webview.messages.from_js.SegmentStatTotalsParams;
import com.dorsaren.core.webview.params.SegmentOpenResolveResult;

import java.io.IOException;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;

public final class JsMessagesParamsParser {
    @NotNull
    public final Map<String, MessageParamsFactory<? extends MessageParams>> parsers;
    @NotNull
    public final Moshi moshi;

    public JsMessagesParamsParser(@NotNull Moshi moshi) {

        this.moshi = moshi;
        // A new message method needs a pair here. If a method is left out, parse throws for every
        // message that carries it.
        this.parsers = MapsKt.mapOf(
                new Pair<String, MessageParamsFactory<? extends MessageParams>>("config", ConfigMessageParams.Factory),
                new Pair<String, MessageParamsFactory<? extends MessageParams>>("bufferSize.get", BufferSizeGetParams.Factory),
                new Pair<String, MessageParamsFactory<? extends MessageParams>>("segment.close", SegmentCloseParams.Factory),
                new Pair<String, MessageParamsFactory<? extends MessageParams>>("segment.payload", SegmentPayloadParams.Factory),
                new Pair<String, MessageParamsFactory<? extends MessageParams>>("segment.payload.get", SegmentPayloadRequestParams.Factory),
                new Pair<String, MessageParamsFactory<? extends MessageParams>>("segment.stat", SegmentStatParams.Factory),
                new Pair<String, MessageParamsFactory<? extends MessageParams>>("segment.stat.upload", SegmentStatParams.Factory),
                new Pair<String, MessageParamsFactory<? extends MessageParams>>("segment.open", SegmentOpenResolveResult.Factory),
                new Pair<String, MessageParamsFactory<? extends MessageParams>>("segment.download", SegmentDownloadParams.Factory),
                new Pair<String, MessageParamsFactory<? extends MessageParams>>("segment.stat.totals", SegmentStatTotalsParams.Factory),
                new Pair<String, MessageParamsFactory<? extends MessageParams>>("segment.stat.details", SegmentStatDetailsParams.Factory),
                new Pair<String, MessageParamsFactory<? extends MessageParams>>("peeringMode.get", PeeringModeResolveParams.Factory),
                new Pair<String, MessageParamsFactory<? extends MessageParams>>("peer.open", PeerConnectionParams.Factory),
                new Pair<String, MessageParamsFactory<? extends MessageParams>>("peer.close", PeerConnectionParams.Factory),
                new Pair<String, MessageParamsFactory<? extends MessageParams>>("connectionId.get", ConnectionIdParams.Factory)
        );
    }

    @NotNull
    public final MessageParams parse(@NotNull String method, @NotNull BufferedSource paramsSource) throws IOException {

        // The map lookup compares the whole string exactly. For example, 'peer.open' resolves to
        // PeerConnectionParams.Factory, while 'peer.Open' resolves to nothing.
        MessageParamsFactory<? extends MessageParams> factory = this.parsers.get(method);
        if (factory != null) {
            // A factory may return null. That case falls through to the same exception as a
            // missing factory, so the message names the method even though a factory for it
            // exists.
            MessageParams parse = factory.create(this.moshi, paramsSource);
            if (parse != null) {
                return parse;
            }
        }
        throw new IllegalStateException("No parser for method ".concat(method));
    }
}
