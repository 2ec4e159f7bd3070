/*
 * Gives Kotlin callers the handler error builders of ErrorsKt, and each call forwards its
 * arguments unchanged. The JvmName is needed: without it, this file's own JVM class would also be
 * named ErrorsKt in this package and would clash with the class these functions call.
 */
@file:JvmName("HandlerErrors")

package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.NativeMessage

// Kotlin forms of the error builders in ErrorsKt, for the handlers and the message facades.

fun errorMessage(messageId: String, error: JsHandlerError): NativeMessage = ErrorsKt.errorMessage(messageId, error)

fun unknownError(cause: Throwable): JsHandlerError = ErrorsKt.unknownError(cause)

fun unknownError(message: String): JsHandlerError = ErrorsKt.unknownError(message)

fun invalidMessageType(messageType: String): JsHandlerError = ErrorsKt.invalidMessageType(messageType)

fun unknownSegmentIdRequest(segmentId: String, context: String): JsHandlerError =
    ErrorsKt.unknownSegmentIdRequest(segmentId, context)

fun abortReadError(): JsHandlerError = ErrorsKt.abortReadError()
