/*
 * Outgoing segment.bypass message carrying a request id and a Params body that holds a URL and its
 * cleaned form.
 */
package com.dorsaren.core.webview.messages.to_js;

import com.squareup.moshi.JsonClass;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;
import com.dorsaren.core.webview.JsonRepresented;
import com.dorsaren.core.webview.NativeSendMessage;

import org.jetbrains.annotations.NotNull;

public final class BypassMessage extends NativeSendMessage {

    public BypassMessage(@NotNull String url, @NotNull String cleanUrl, @NotNull String requestId) {
        // The constructor's cleanUrl argument becomes the Params field cleanedUrl, which is the
        // key its adapter writes.
        super("segment.bypass", new Params(url, cleanUrl), requestId);
    }

    @JsonClass(generateAdapter = true)
    public static final class Params implements JsonRepresented {
        @NotNull
        public final String url;
        @NotNull
        public final String cleanedUrl;

        public Params(@NotNull String url, @NotNull String cleanedUrl) {
            // If either argument is null, a NullPointerException is thrown before any field is
            // set.
            url.getClass();
            cleanedUrl.getClass();
            this.url = url;
            this.cleanedUrl = cleanedUrl;
        }

        @NotNull
        public final String getCleanedUrl() {
            return this.cleanedUrl;
        }

        @NotNull
        public final String getUrl() {
            return this.url;
        }

        @Override
        @NotNull
        public String toJson(@NotNull Moshi moshi) {
            moshi.getClass();
            // Looks up the Params adapter on the given Moshi instance on every call, with no
            // qualifier annotations, and returns the serialized JSON text.
            return moshi.adapter(Params.class, Util.NO_ANNOTATIONS).toJson(this);
        }

    }

}
