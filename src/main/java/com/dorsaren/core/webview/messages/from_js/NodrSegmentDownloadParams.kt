/*
 * Holds a segment id, URL and required timeout from a generated adapter, and passes type to the
 * base class.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class NodrSegmentDownloadParams(
    override val segmentId: String,
    type: String,
    val url: String,
    val timeout: Long
): SegmentDownloadParams(type)
