/*
 * Routes player requests for manifests and segments toward the web view messaging layer. Manifest
 * requests notify the messages facade, then load through the manifest loader. Segment requests are
 * classified by type and quality, resolved to a source, and then either sent to the JS side as a
 * message or rejected with UnprocessedRequestException. Calling release clears the requests
 * controller.
 */
package com.dorsaren.core.webview

import android.net.Uri

import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentSource
import com.dorsaren.core.SegmentType
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.webview.messages.MessagesFacade

class RequestsFacade(
    private val messagesFacade: MessagesFacade,
    private val manifestLoader: ManifestLoader,
    private val requestsController: RequestsController,
    configuration: TeleportConfiguration,
) {
    private val segmentTypeGetter = configuration.segmentTypeGetter
    private val segmentResolver = configuration.segmentResolver
    private val qualityGetter: (url: Uri) -> SegmentQuality = configuration.qualityGetter

    fun release() {
        requestsController.clear()
    }

    suspend fun requestManifest(request: RequestInternal): ResponseInternal {
        // The manifest message is sent before loading, so the JS side is told of the URI even if
        // loading then fails.
        messagesFacade.sendManifestMessage(request.uri)
        return manifestLoader.loadManifest(request)
    }

    suspend fun requestSegment(request: RequestInternal): ResponseInternal {
        val uri = request.uri
        val segmentType = segmentTypeGetter(uri)
        val quality = qualityGetter(uri)
        // The type and quality are worked out once and reused both for resolving the source and
        // for the segment message.
        val source = segmentResolver(uri, segmentType, quality)
        if (source == SegmentSource.CDN) {
            throw UnprocessedRequestException("Source for segment is CDN")
        }
        // A bypassed request sends a bypass message first and then is rejected, just like a
        // segment whose source is the CDN.
        val bypass = requestsController.shouldBypassRequest(request)
        if (bypass) {
            messagesFacade.sendBypassMessage(uri)
            throw UnprocessedRequestException("Sdk skip download payload from native")
        } else {
            try {
                return messagesFacade.sendRequestSegmentMessage(
                    request,
                    segmentType,
                    quality
                )
            } catch (exception: Exception) {
                // Wrapping any failure keeps UnprocessedRequestException as the only exception
                // type that leaves this method.
                throw UnprocessedRequestException(exception)
            }
        }
    }

}
