/*
 * Turns a flow of allowed features into a flow of their p2p-allowed flags; each collector starts
 * its own collection of the source.
 */
package ru.welsavia.channelone.tv1player.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.welsavia.channelone.tv1player.p2p.checker.model.AllowedFeatures

class P2pAllowedFlow(private val source: Flow<AllowedFeatures>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { collector.emit(it.isP2pAllowed) }
    }
}
