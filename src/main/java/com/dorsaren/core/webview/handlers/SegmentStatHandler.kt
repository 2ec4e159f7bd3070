/*
 * Passes segment statistics reported from JavaScript to the listener in the configuration, if one
 * is set. The listener runs on the main dispatcher, and its failures are only logged. A
 * synchronous empty JSON reply always follows.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.SegmentStat
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.messages.from_js.SegmentStatParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SegmentStatHandler(configuration: TeleportConfiguration)
    : BaseHandler<SegmentStatParams>(SegmentStatParams::class) {

    private val segmentStatListener = configuration.segmentStatListener

    override suspend fun doHandle(
        method: String,
        requestId: String,
        params: SegmentStatParams,
    ): HandlerResult {

        // With no listener configured, the stats are dropped, but the empty reply is still
        // returned.
        segmentStatListener?.let { invokeQuietly(it, params.toSegmentStat()) }

        return syncResult(requestId, EmptyJson.INSTANCE)
    }

    /**
     * Suspends until the listener finishes on Main, so the reply is sent only after the listener
     * has run.
     */
    private suspend fun invokeQuietly(function: (SegmentStat) -> Unit, segmentStat: SegmentStat) {
        withContext(Dispatchers.Main) {
            try {
                function(segmentStat)
            } catch (ex: Exception) {
                Log.error { ex.detailedMessage() }
            }
        }
    }
}
