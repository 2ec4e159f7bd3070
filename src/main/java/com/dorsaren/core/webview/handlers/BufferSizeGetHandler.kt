/*
 * Answers a buffer-size request asynchronously. A one-element flow reads the size from
 * bufferSizeGetter and turns any exception into unknownError(e). The flow runs upstream on the
 * context from schedulersProvider.main(), and asyncResult receives it under the request's id.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.messages.from_js.BufferSizeGetParams
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class BufferSizeGetHandler(
    private val bufferSizeGetter: () -> Long,
    private val schedulersProvider: SchedulersProvider
) : BaseHandler<BufferSizeGetParams>(BufferSizeGetParams::class) {

    override suspend fun doHandle(method: String, requestId: String, params: BufferSizeGetParams): HandlerResult {
        val result = flow<JsonRepresented> { emit(BufferSizeResult(bufferSizeGetter.invoke())) }
            .catch { e -> emit(unknownError(e)) }
            .flowOn(schedulersProvider.main())

        return asyncResult(requestId, result)
    }

    /**
     * Serialized through the Moshi generated adapter, so a getter value of 4096 yields
     * {"bufferSize":4096}.
     */
    @JsonClass(generateAdapter = true)
    data class BufferSizeResult(val bufferSize: Long) : JsonRepresented {
        override fun toJson(moshi: Moshi): String {
            return moshi.adapter(BufferSizeResult::class.java).toJson(this)
        }
    }
}
