/*
 * A lambda taking the error and a tag can serve as the handler; EMPTY discards every error.
 */
package ru.evlatix.common.binderhelper

/**
 * Receives the errors of remote calls other than a dead binder.
 */
fun interface BinderExecuteExceptionHandler {
    fun handle(error: Throwable, tag: String)

    companion object {
        val EMPTY = BinderExecuteExceptionHandler { _, _ -> }
    }
}
