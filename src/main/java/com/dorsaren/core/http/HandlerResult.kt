package com.dorsaren.core.http

import com.dorsaren.core.internal.ResponseInternal

/**
 * Success is the only outcome defined; it wraps the handler's response.
 */
sealed class HandlerResult {
    class Success(val response: ResponseInternal) : HandlerResult()
}
