package com.dorsaren.core.http

import com.dorsaren.core.internal.ResponseInternal

/**
 * Success wraps the handler's response; Error the exception that the handler threw.
 */
sealed class HandlerResult {
    class Success(val response: ResponseInternal) : HandlerResult()
    class Error(val exception: Exception) : HandlerResult()
}
