/*
 * Generic over the result type, and failures arrive as any Throwable.
 */
package ru.obsavel.android.dao

/** The result of an asynchronous job. */
interface Callback<T> {
    fun onSuccess(result: T)

    fun onFailure(error: Throwable)
}
