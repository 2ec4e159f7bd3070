/*
 * Holds the method-name strings carried by bridge messages: config, plus dotted names grouped
 * under the segment, peer, peeringMode, connectionId and bufferSize prefixes. Only constants live
 * here; INSTANCE is created once in the static initializer and holds no state.
 */
package com.dorsaren.core.webview;

import org.jetbrains.annotations.NotNull;

public final class JsMethods {

   @NotNull
   public static final JsMethods INSTANCE;

   @NotNull
   public static final String CONFIG = "config";
   @NotNull
   public static final String SEGMENT_OPEN = "segment.open";
   @NotNull
   public static final String SEGMENT_CLOSE = "segment.close";
   @NotNull
   public static final String SEGMENT_DOWNLOAD = "segment.download";
   @NotNull
   public static final String SEGMENT_PAYLOAD = "segment.payload";
   @NotNull
   public static final String SEGMENT_PAYLOAD_GET = "segment.payload.get";
   @NotNull
   public static final String SEGMENT_STAT = "segment.stat";
   /**
    * segment.stat has three longer names sharing its prefix: totals, details and upload; each is a
    * separate string, so matching must use the full name.
    */
   @NotNull
   public static final String SEGMENT_STAT_TOTALS = "segment.stat.totals";
   @NotNull
   public static final String SEGMENT_STAT_DETAILS = "segment.stat.details";
   @NotNull
   public static final String SEGMENT_STAT_UPLOAD = "segment.stat.upload";
   @NotNull
   public static final String PEER_OPEN = "peer.open";
   @NotNull
   public static final String PEER_CLOSE = "peer.close";
   @NotNull
   public static final String PEERING_MODE_GET = "peeringMode.get";
   @NotNull
   public static final String PEERING_MODE_SET = "peeringMode.set";
   @NotNull
   public static final String CONNECTION_ID_GET = "connectionId.get";
   @NotNull
   public static final String BUFFER_SIZE_GET = "bufferSize.get";

   public JsMethods() {
   }

   static {
      // The constructor is public, so INSTANCE is a shared reference by convention only.
      JsMethods instance = new JsMethods();
      INSTANCE = instance;
   }
}
