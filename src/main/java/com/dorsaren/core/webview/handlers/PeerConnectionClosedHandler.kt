/*
 * Runs the host app's peer-connection-closed listener, if one is set, with the connection id sent
 * from the web view, then answers with an empty JSON object. The work sits in a cold flow given to
 * asyncResult, so the listener runs only when that flow is collected.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.PeerConnectionId
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.JsonRepresented
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class PeerConnectionClosedHandler(private val configuration: TeleportConfiguration) :
    BaseHandler<PeerConnectionId>(PeerConnectionId::class) {

    override suspend fun doHandle(method: String, requestId: String, params: PeerConnectionId): HandlerResult {
        return asyncResult(requestId, flow<JsonRepresented> {
            configuration.peerConnectionClosedListener?.let {
                it(params)
            }
            // This is reached only after the listener returns normally, or at once when no
            // listener is set.
            emit(EmptyJson.INSTANCE)
        }.catch { ex ->
            Log.e("PeerConnectionClosed listener call error: ${ex.detailedMessage()}")
            // Any exception from the listener is logged and becomes an unknown-error result
            // instead of the empty success.
            emit(unknownError(ex))
        })
    }
}
