/*
 * An IOException whose message carries the segment id and the timeout value.
 */
package com.dorsaren.core.webview.segment_buffer

import java.io.IOException

class ReadTimeoutException(segmentId: String, timeout: Long) :
    IOException("Failed get segment:$segmentId by timeout: $timeout")
