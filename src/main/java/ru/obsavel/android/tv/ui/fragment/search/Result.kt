/*
 * Success and Error are both load results and search states, so one value can feed either flow;
 * Start and Loading are states only.
 */
package ru.obsavel.android.tv.ui.fragment.search

/** The answer of one load that the search screen shows: its data, or the failure. */
sealed interface Result<out T> {
    data class Success<T>(val data: T) : Result<T>, SearchState<T>
}

/** The steps of one search: started, running, then failed or done. */
sealed interface SearchState<out T>

object Start : SearchState<Nothing>

object Loading : SearchState<Nothing>

data class Error(val exception: Throwable) : Result<Nothing>, SearchState<Nothing>
