/*
 * Outgoing peeringMode.set message. It keeps the requested PeeringMode both on the message itself
 * and inside its PeeringRequestModeParams body, which serializes itself through Moshi.
 */
package com.dorsaren.core.webview.messages.to_js;

import com.squareup.moshi.JsonClass;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;
import com.dorsaren.core.PeeringMode;
import com.dorsaren.core.webview.JsonRepresented;
import com.dorsaren.core.webview.NativeSendMessage;

import org.jetbrains.annotations.NotNull;

/**
 * Asks the JS side to switch to the given peering mode.
 */
public final class SetPeeringModeMessage extends NativeSendMessage {
    @NotNull
    public final PeeringMode mode;


    @NotNull
    public final PeeringMode getMode() {
        return this.mode;
    }

    public SetPeeringModeMessage(@NotNull PeeringMode mode) {
        // Passes an empty string where other messages in this package pass a request id. The mode
        // field is assigned after super returns, so during the base constructor the mode is
        // reachable only through the params.
        super("peeringMode.set", new PeeringRequestModeParams(mode), "");
        this.mode = mode;
    }

    @JsonClass(generateAdapter = true)
    public static final class PeeringRequestModeParams implements JsonRepresented {
        @NotNull
        public final PeeringMode mode;

        public PeeringRequestModeParams(@NotNull PeeringMode mode) {
            // A null mode throws NullPointerException before the field is set.
            mode.getClass();
            this.mode = mode;
        }

        @NotNull
        public final PeeringMode getMode() {
            return this.mode;
        }

        @Override
        @NotNull
        public String toJson(@NotNull Moshi moshi) {
            moshi.getClass();
            // Looks up the params adapter on the supplied Moshi instance on every call and returns
            // the JSON text: an object with the single key mode.
            return moshi.adapter(PeeringRequestModeParams.class, Util.NO_ANNOTATIONS).toJson(this);
        }

    }

}
