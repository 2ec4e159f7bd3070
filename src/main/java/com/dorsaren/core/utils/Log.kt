/*
 * Logging facade over android.util.Log under the tag TLPRT_ANDRD. Error output is on, while debug
 * paths depend on the release-candidate build flag. The message lambdas are inline, so a message
 * is built only when a path evaluates it.
 */
package com.dorsaren.core.utils

import com.dorsaren.core.BuildConfig

object Log {

    const val TAG = "TLPRT_ANDRD"

    const val isErrorEnabled: Boolean = true
    val isDebugEnabled = BuildConfig.IS_RC

    inline fun i(message: () -> String) {
        message()
    }

    inline fun d(message: () -> String) {
        if (!isDebugEnabled) {
            return
        }
        // Because d is inline, this Throwable is created in the caller's frame, so its top stack
        // element names the calling class.
        val name = getName(Throwable())
        val message = message()
        val threadName = Thread.currentThread().name
    }

    inline fun e(message: () -> String) {
        val name = getName(Throwable())
        if (isErrorEnabled) {
            android.util.Log.e(TAG, name + " " + message())
        }
    }

    inline fun debug(message: () -> String) = d(message)

    inline fun info(message: () -> String) = i(message)

    inline fun error(message: () -> String) = e(message)

    inline fun wtf(message: () -> String) = d(message)

    fun d(message: String) = d { message }

    fun e(message: String) = e { message }

    fun e(tag: String, message: String) = e { "$tag $message" }

    fun e(throwable: Throwable) = e { throwable.detailedMessage() }

    fun w(message: String, tag: String) {
        if (isErrorEnabled) {
            android.util.Log.w(tag, message)
        }
    }

    fun log(tag: String, priority: Int, name: String, message: String) {
        // Errors and asserts still print when debug output is off.
        if (isDebugEnabled || priority >= android.util.Log.ERROR) {
            android.util.Log.println(priority, tag, name + message)
        }
    }

    fun getName(throwable: Throwable): String {
        // An empty stack trace yields an empty name instead of throwing.
        val lastStack: StackTraceElement = throwable.stackTrace.firstOrNull() ?: return ""
        return lastStack.className.substringAfterLast(".")
    }

}
