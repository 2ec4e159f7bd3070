package com.dorsaren.core.webview.messages.from_js

/**
 * Params of a message that ends the exchange about a segment (its close).
 */
interface TerminalParams : SegmentParams
