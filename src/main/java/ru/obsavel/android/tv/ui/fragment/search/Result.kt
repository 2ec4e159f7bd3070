package ru.obsavel.android.tv.ui.fragment.search

/** One step of a load that the search screen shows: started, running, failed or done. */
sealed class Result<out T> {
    data class Success<T>(val data: T) : Result<T>()
}

object Start : Result<Nothing>()

object Loading : Result<Nothing>()

data class Error(val exception: Throwable) : Result<Nothing>()
