/*
 * Builds a Moshi instance with the project's custom adapters registered on the given builder.
 */
package com.dorsaren.core.utils.moshi;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;
import com.dorsaren.core.PeerConnectionId;
import com.dorsaren.core.PeeringMode;
import com.dorsaren.core.SegmentId;
import com.dorsaren.core.webview.messages.from_js.CdnSegmentDownloadParams;
import com.dorsaren.core.webview.messages.from_js.ConfigMessageParams;
import com.dorsaren.core.webview.messages.from_js.NodrSegmentDownloadParams;
import com.dorsaren.core.webview.messages.from_js.SegmentDownloadParams;

import org.jetbrains.annotations.NotNull;

public final class MoshiExtensionsKt {
    @NotNull
    public static final Moshi buildConfigured(@NotNull Moshi.Builder builder) {
        // SegmentDownloadParams is decoded by its "type" member, where "ndr" selects
        // NodrSegmentDownloadParams and "cdn" selects CdnSegmentDownloadParams, and any other
        // label fails because no fallback is set. The other four adapters are bound to exact
        // types, and Moshi consults adapters added earlier before later ones.
        return builder.add(PolymorphicJsonAdapterFactory.of(SegmentDownloadParams.class, "type").withSubtype(NodrSegmentDownloadParams.class, "ndr").withSubtype(CdnSegmentDownloadParams.class, "cdn"))
                .add(SegmentId.class, new SegmentIdJsonAdapter(0))
                .add(PeeringMode.class, new PeeringModeJsonAdapter())
                .add(ConfigMessageParams.class, new ConfigMessageParamsAdapter(0)).add(PeerConnectionId.class, new PeerIdJsonAdapter(0)).build();
    }
}
