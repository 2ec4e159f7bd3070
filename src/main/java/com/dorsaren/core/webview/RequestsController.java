package com.dorsaren.core.webview;

import com.dorsaren.core.internal.RequestInternal;
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registry of in-flight segment requests keyed by segment id.
 */
public interface RequestsController {
   void put(@NotNull SegmentRequestHolder holder);

   @Nullable
   SegmentRequestHolder get_uQtVPtI(@NotNull String segmentId);

   int requestsCount();

   void onSegmentClose_uQtVPtI(@NotNull String segmentId);

   @Nullable
   SegmentBuffer getRequestBuffer_uQtVPtI(@NotNull String segmentId);

   /**
    * Closes every request tied to a stream; the flag says whether its segments were instantiated.
    */
   void onPlayerStreamClose_0dZxZ78(@NotNull String streamId, boolean segmentsInstantiated);

   boolean contains_uQtVPtI(@NotNull String segmentId);

   void clear();

   /**
    * True when the request should skip this controller and be loaded directly.
    */
   boolean shouldBypassRequest(@NotNull RequestInternal request);

   @NotNull
   Map<String, String> getRequestHeaders_uQtVPtI(@NotNull String segmentId);
}
