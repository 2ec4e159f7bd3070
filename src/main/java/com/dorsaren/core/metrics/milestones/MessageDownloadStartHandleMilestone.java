/*
 * Milestone keyed per request: the key is a fixed prefix plus requestId, e.g. "42" gives
 * "Message.Download.StartHandle.42", so different requests are measured separately.
 */
package com.dorsaren.core.metrics.milestones;

import org.jetbrains.annotations.NotNull;

public final class MessageDownloadStartHandleMilestone implements TimeMilestone {

    @NotNull
    public final String requestId;

    public MessageDownloadStartHandleMilestone(@NotNull String requestId) {
        this.requestId = requestId;
    }

    @NotNull
    @Override
    public String getKey() {
        return "Message.Download.StartHandle." + requestId;
    }
}
