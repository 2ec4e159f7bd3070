/*
 * Buffers one segment's bytes: write fills it from a BufferedSource, readers use getSource or
 * inputStream, and writeError records a failure.
 */
package com.dorsaren.core.webview.segment_buffer;

import java.io.InputStream;

import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;

public interface SegmentBuffer {
   void close();

   long size();

   void writeError(@NotNull Exception error);

   @NotNull
   BufferedSource getSource();

   @NotNull
   InputStream inputStream();

   long write(@NotNull BufferedSource source) throws ReadAbortException;
}
