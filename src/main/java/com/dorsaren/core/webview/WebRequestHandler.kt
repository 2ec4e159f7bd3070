/*
 * Serves each request through the web view facade, and falls back to another handler when that
 * fails. An UnprocessedRequestException falls through silently, while any other Exception is first
 * logged as a warning. Calling release releases only the web view facade.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.http.RequestHandler
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage

class WebRequestHandler(
    private val webViewFacade: WebViewFacade,
    private val fallbackRequestHandler: RequestHandler
) : RequestHandler {

    override suspend fun handle(request: RequestInternal): ResponseInternal {
        try {
            return webViewFacade.request(request)
        } catch (e: UnprocessedRequestException) {
            // Not handled through the web view; use the fallback handler below.
        } catch (exception: Exception) {
            Log.w("${exception.detailedMessage()}", "TLPRT_ANDRD")
        }
        return fallbackRequestHandler.handle(request)
    }

    override fun release() {
        webViewFacade.release()
    }
}
