/*
 * Holds one load's outcome; Loading and Error use Nothing, so they fit a UiState of any data type.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

/** State of one load: still running, done with its data, or failed. */
sealed class UiState<out T> {
    object Loading : UiState<Nothing>()
    data class Success<T>(val data: T) : UiState<T>()
    data class Error(val exception: Throwable) : UiState<Nothing>()
}
