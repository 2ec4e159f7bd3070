/*
 * Passes each emitted value on to the wrapped collector only when it is a non-empty list.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment

import kotlinx.coroutines.flow.FlowCollector

class MovieFragmentNonEmptyCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as List<*>).isNotEmpty()) collector.emit(value)
    }
}
