/*
 * Every call maps to android.util.Log. A null tag falls back to TAG, and a null message is written
 * as the text null.
 */
package ru.obsavel.android.util

/**
 * The app's log: forwards to android.util.Log under one tag while DEBUG_ENABLED is set; errors are
 * always written.
 */
object Log {
    const val TAG = "obsavel"
    /**
     * Priority values for println, equal to those of android.util.Log.
     */
    const val DEBUG = android.util.Log.DEBUG
    const val INFO = android.util.Log.INFO

    /**
     * Mutable at run time and read on every call, so changing it takes effect at once.
     */
    @JvmField
    var DEBUG_ENABLED = true

    @JvmStatic
    fun d(message: String?) {
        if (DEBUG_ENABLED) android.util.Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun d(tag: String?, message: String?) {
        if (DEBUG_ENABLED) android.util.Log.d(tag ?: TAG, message.toString())
    }

    /**
     * Kotlin callers can leave out t, but Java sees only the three-argument form, since there is
     * no JvmOverloads.
     */
    @JvmStatic
    fun w(tag: String?, message: String?, t: Throwable? = null) {
        if (DEBUG_ENABLED) android.util.Log.w(tag ?: TAG, message.toString(), t)
    }

    @JvmStatic
    fun e(message: String?) {
        android.util.Log.e(TAG, message.toString())
    }

    /**
     * The log text is the throwable's message, or null when the throwable or its message is
     * missing.
     */
    @JvmStatic
    fun e(t: Throwable?) {
        android.util.Log.e(TAG, t?.message.toString(), t)
    }

    @JvmStatic
    fun e(tag: String?, message: String?) {
        android.util.Log.e(tag ?: TAG, message.toString())
    }

    @JvmStatic
    fun e(tag: String?, t: Throwable?) {
        android.util.Log.e(tag ?: TAG, t?.message.toString(), t)
    }

    @JvmStatic
    fun e(tag: String?, message: String?, t: Throwable?) {
        android.util.Log.e(tag ?: TAG, message.toString(), t)
    }

    @JvmStatic
    fun wtf(tag: String?, t: Throwable?) {
        android.util.Log.wtf(tag ?: TAG, t?.message, t)
    }

    @JvmStatic
    fun println(priority: Int, tag: String?, message: String) {
        if (DEBUG_ENABLED) android.util.Log.println(priority, tag ?: TAG, message)
    }
}
