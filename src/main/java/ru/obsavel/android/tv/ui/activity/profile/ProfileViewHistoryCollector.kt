/*
 * Merges each emitted view history list into the view history state through
 * withViewHistoryProjectsSnapshot, starting from the current state value.
 */
package ru.obsavel.android.tv.ui.activity.profile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ru.obsavel.android.dao.model.tv.ChannelOneView

internal class ProfileViewHistoryCollector(
    private val viewModel: ProfileViewModel,
) : FlowCollector<List<ChannelOneView>> {
    override suspend fun emit(value: List<ChannelOneView>) {
        viewModel._viewHistoryState.update {
            viewModel.withViewHistoryProjectsSnapshot(it, value)
        }
    }
}
