/*
 * Forwards segment upload statistics received from the JavaScript side to an optional listener in
 * the configuration, then answers the callback asynchronously.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.messages.from_js.SegmentStatParams
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class SegmentUploadStatHandler(
  private val configuration: TeleportConfiguration,
) : BaseHandler<SegmentStatParams>(SegmentStatParams::class) {

  override suspend fun doHandle(method: String, callbackId: String, params: SegmentStatParams) =
    asyncResult(
      callbackId,
        flow<JsonRepresented> {
            // When no listener is set, the safe call skips it, but the empty reply below is still
            // emitted.
            configuration.segmentUploadStatListener?.invoke(params.toSegmentStat())
            emit(EmptyJson.INSTANCE)
          }
          .catch { e ->
            Log.e("SegmentUploadStatListener call error: ${e.detailedMessage()}")
            // A throw from the conversion or the listener becomes an error reply for the same
            // callback instead of escaping the flow.
            emit(unknownError(e))
          },
    )
}
