package ru.obsavel.android.dao.util

sealed class LoadStatus<out T> {
    /**
     * Data may be null, so Success does not guarantee a payload.
     */
    class Success<T>(val data: T? = null) : LoadStatus<T>()

    class Message<T>(val data: T) : LoadStatus<T>()

    class Part<T>(val data: T? = null) : LoadStatus<T>()

    object Loading : LoadStatus<Nothing>()

    data class Failure(val exception: Throwable) : LoadStatus<Nothing>()

    /**
     * State before any loading has started.
     */
    object INIT : LoadStatus<Nothing>()

    /** The data of a [Success]; null for any other status. */
    fun success(): T? = (this as? Success<out T>)?.data
}
