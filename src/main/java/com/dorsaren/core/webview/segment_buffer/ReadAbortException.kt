package com.dorsaren.core.webview.segment_buffer

import java.io.IOException

/**
 * Thrown when a write into a segment buffer finds the read aborted (the player closed it).
 */
class ReadAbortException(message: String = "Read abort") : IOException(message)
