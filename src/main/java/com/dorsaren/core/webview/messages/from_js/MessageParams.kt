package com.dorsaren.core.webview.messages.from_js

/**
 * Parsed params of a message from JS.
 */
interface MessageParams
