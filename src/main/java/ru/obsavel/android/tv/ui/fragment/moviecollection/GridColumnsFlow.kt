/*
 * Maps each upstream number to its integer quotient by the column count, as a cold flow.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GridColumnsFlow(
    private val upstream: Flow<Any?>,
    private val gridColumnsCount: Int,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Every collect call starts a new upstream collection.
        upstream.collect(GridColumnsFlowCollector(collector, gridColumnsCount))
    }
}
