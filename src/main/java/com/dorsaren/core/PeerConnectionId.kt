package com.dorsaren.core

import com.dorsaren.core.webview.messages.from_js.MessageParams

/**
 * Unique id representing local peer connection.
 * This id is needed for matching peer connection Javascript API with it's equivalent.
 */
data class PeerConnectionId(val id: String) : MessageParams
