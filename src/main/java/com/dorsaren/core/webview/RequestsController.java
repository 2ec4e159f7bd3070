/*
 * Contract for tracking segment requests by segment id. It stores, looks up and counts
 * SegmentRequestHolder entries and reacts to segment and player-stream closure. It also supplies
 * buffers and headers and decides whether a request bypasses handling. get and getRequestBuffer
 * may return null.
 */
package com.dorsaren.core.webview;

import com.dorsaren.core.internal.RequestInternal;
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RequestsController {
   void put(@NotNull SegmentRequestHolder holder);

   @Nullable
   SegmentRequestHolder get(@NotNull String segmentId);

   int requestsCount();

   void onSegmentClose(@NotNull String segmentId);

   @Nullable
   SegmentBuffer getRequestBuffer(@NotNull String segmentId);

   void onPlayerStreamClose(@NotNull String streamId, boolean segmentsInstantiated);

   boolean contains(@NotNull String segmentId);

   void clear();

   boolean shouldBypassRequest(@NotNull RequestInternal request);

   @NotNull
   Map<String, String> getRequestHeaders(@NotNull String segmentId);
}
