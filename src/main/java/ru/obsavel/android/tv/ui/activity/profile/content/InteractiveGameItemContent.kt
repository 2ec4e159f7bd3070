/*
 * Renders one interactive game in a lazy list as a GameTableCard. It hands the card the content
 * and tab-row focus requesters, the first and last flags, and the user's phone from
 * InteractiveUiState. All cards share one MutableIntState for height. Each measured height goes
 * through MeasuredCardHeightUpdater, which only raises the value, so the shared state tracks the
 * tallest card reported.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp

import ru.obsavel.android.tv.ui.activity.profile.InteractiveGameUi
import ru.obsavel.android.tv.ui.activity.profile.InteractiveUiState
import ru.obsavel.android.tv.ui.util.FocusRestorationState

class InteractiveGameItemContent(
    private val items: List<InteractiveGameUi>,
    private val state: InteractiveUiState,
    private val contentFocusRequester: FocusRequester,
    private val tabRowFocusRequester: FocusRequester,
    private val focusState: FocusRestorationState<String>,
    private val measuredCardHeight: Dp,
    private val measuredCardHeightPx: MutableIntState,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val game = items[index]
        val userPhone = state.userPhone
        val isFirstCard = index == 0
        // Compared against state.games rather than items, so the last card is judged by the length
        // of the state's list.
        val isLastCard = index == state.games.lastIndex
        // Keyed on the shared state, so the updater is recreated only when a different
        // MutableIntState is passed.
        val reportMeasuredCardHeight = remember(measuredCardHeightPx) {
            MeasuredCardHeightUpdater(measuredCardHeightPx)
        }

        GameTableCard(
            game = game,
            userPhone = userPhone,
            isFirstCard = isFirstCard,
            isLastCard = isLastCard,
            contentFocusRequester = contentFocusRequester,
            tabFocusRequester = tabRowFocusRequester,
            focusState = focusState,
            modifier = Modifier,
            measuredCardHeight = measuredCardHeight,
            onMeasuredCardHeightPx = reportMeasuredCardHeight,
        )
    }
}
