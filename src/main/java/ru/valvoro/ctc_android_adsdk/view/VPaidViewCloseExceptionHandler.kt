/*
 * Coroutine exception handler that only prints the stack trace of an uncaught exception.
 */
package ru.valvoro.ctc_android_adsdk.view

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class VPaidViewCloseExceptionHandler :
    AbstractCoroutineContextElement, CoroutineExceptionHandler {
    /**
     * Coroutines look up handlers under CoroutineExceptionHandler.Key; the other constructor
     * accepts any key.
     */
    constructor(key: CoroutineExceptionHandler.Key) : super(key)

    constructor(key: CoroutineContext.Key<*>) : super(key)

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
    }
}
