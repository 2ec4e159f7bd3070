/*
 * Refreshes the channel view items in the repository and copies them into the profile's
 * view-history state. Success is reported through a shared boolean reference, which stays false on
 * any failure.
 */
package ru.obsavel.android.tv.ui.activity.profile

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.update

suspend fun ProfileViewModel.loadProjectsJob(projectsOk: Ref.BooleanRef) {
    try {
        channelOneViewRepository.updateViewItemsChannel()
        // The items are copied only while projects are still marked loading. Otherwise the state
        // is left unchanged, but success is still reported.
        if (_viewHistoryState.value.isProjectsLoading)
            _viewHistoryState.update { vhs ->
                vhs.copy(
                    viewHistoryItemsChannel = channelOneViewRepository.viewItemsChannel.value,
                    isProjectsLoading = false,
                )
            }

        projectsOk.element = true
    } catch (e: Throwable) {
        // On failure the project list is emptied and loading is cleared, so the state never keeps
        // stale items.
        _viewHistoryState.update {
            it.copy(
                viewHistoryItemsChannel = emptyList(),
                isProjectsLoading = false,
            )
        }
    }
}
