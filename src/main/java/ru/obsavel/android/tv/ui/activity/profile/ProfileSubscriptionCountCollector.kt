/*
 * On each subscriptions UI state emission, counts the active subscriptions and writes that count
 * into the screen state.
 */
package ru.obsavel.android.tv.ui.activity.profile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ProfileSubscriptionCountCollector(
    private val viewModel: ProfileViewModel,
) : FlowCollector<SubscriptionsUiState> {
    override suspend fun emit(value: SubscriptionsUiState) {
        // Only ActiveAutobill and ActiveNoAutobill cards count; for example, one of each plus one
        // card in another state gives 2.
        val activeCount = value.cards.count { ui ->
            ui.subsState is SubsState.ActiveAutobill || ui.subsState is SubsState.ActiveNoAutobill
        }
        viewModel._screenState.update {
            it.copy(
                activeSubsCount = activeCount,
            )
        }
    }
}
