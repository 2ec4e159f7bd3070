/*
 * Runs the host app's peer-connection-opened listener, if one is set, with the id the web view
 * reports, then answers with an empty JSON object. Like the closed handler, it runs inside a cold
 * flow passed to asyncResult.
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

class PeerConnectionOpenedHandler(private val configuration: TeleportConfiguration) :
    BaseHandler<PeerConnectionId>(PeerConnectionId::class) {

    override suspend fun doHandle(method: String, requestId: String, params: PeerConnectionId): HandlerResult {
        return asyncResult(requestId, flow<JsonRepresented> {
            configuration.peerConnectionOpenedListener?.let {
                it(params)
            }
            // The empty result confirms handling even when no listener is configured.
            emit(EmptyJson.INSTANCE)
        }.catch { ex ->
            Log.e("PeerConnectionOpened listener call error: ${ex.detailedMessage()}")
            // A throwing listener is logged, and its exception is sent back as an unknown error.
            emit(unknownError(ex))
        })

    }
}
