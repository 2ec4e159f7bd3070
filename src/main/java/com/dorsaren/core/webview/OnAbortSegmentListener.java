/*
 * Callback that receives the id of a segment to abort.
 */
package com.dorsaren.core.webview;

import org.jetbrains.annotations.NotNull;

public interface OnAbortSegmentListener {
    void onAbortSegment(@NotNull String segmentId);
}
