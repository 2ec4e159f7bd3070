/*
 * Chromecast request message that carries an action and a receiver configuration URL as JSON, plus
 * a request id set through the Request interface.
 */
package ru.welsavia.channelone.tv1player.api.entries;

import com.google.gson.annotations.SerializedName;
import com.thirdegg.chromecast.api.v2.Request;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CastRequest implements Request {

    @SerializedName("action")
    @NotNull
    private final String action;

    @SerializedName("receiver_config_url")
    @NotNull
    private final String receiverConfigUrl;

    @Nullable
    private Long id;

    public CastRequest(@NotNull String action, @NotNull String receiverConfigUrl) {
        this.action = action;
        this.receiverConfigUrl = receiverConfigUrl;
    }

    @NotNull
    public final String getAction() {
        return action;
    }

    @NotNull
    public final String getReceiverConfigUrl() {
        return receiverConfigUrl;
    }

    @Nullable
    @Override
    public Long getRequestId() {
        return id;
    }

    public void setRequestId(long requestId) {
        this.id = requestId;
    }

    /**
     * The interface overload unboxes the value and delegates to the long version, so both setters
     * store into the same field.
     */
    @Override
    public void setRequestId(Long requestId) {
        setRequestId(requestId.longValue());
    }
}
