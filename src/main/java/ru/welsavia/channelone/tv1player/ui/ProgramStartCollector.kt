/*
 * For each collected program, sets its start time as the video panel's base timestamp, and does
 * nothing while the presenter is null.
 */
package ru.welsavia.channelone.tv1player.ui

import kotlinx.coroutines.flow.FlowCollector
import ru.welsavia.channelone.tv1player.epg.model.Program

internal class ProgramStartCollector(private val viewModel: ValvoroTVPlayerViewModel) :
    FlowCollector<Program> {

    override suspend fun emit(value: Program) {
        viewModel.videoPanelPresenter?.setBaseTimestamp(value.period.startTime)
    }
}
