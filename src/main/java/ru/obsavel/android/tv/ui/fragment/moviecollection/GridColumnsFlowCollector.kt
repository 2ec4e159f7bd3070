/*
 * Passes each value downstream as an Int divided by the column count.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import kotlinx.coroutines.flow.FlowCollector

internal class GridColumnsFlowCollector(
    private val downstream: FlowCollector<Int>,
    private val gridColumnsCount: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // For example, 7 with 3 columns emits 2; a value that is not a Number throws
        // ClassCastException.
        downstream.emit((value as Number).toInt() / gridColumnsCount)
    }
}
