/*
 * Renders one schedule entry of a lazy list as a ChannelScheduleCard, chosen by its index. The
 * click and focus callbacks are wrapped in SelectScheduleAction and FocusCardAction. Each wrapper
 * is remembered per callback and per item or index, so recompositions reuse the same action
 * objects. The card at targetIndex gets the rail's focus requester, so focus can be moved to it.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import ru.obsavel.android.dao.model.tv.Channel

private class ScheduleItemContent(
    private val items: List<Channel.ChannelSchedule>,
    private val currentMsState: MutableLongState,
    private val onItemSelected: (Channel.ChannelSchedule) -> Unit,
    private val onCardFocused: (Int) -> Unit,
    private val allItems: List<Channel.ChannelSchedule>,
    private val targetIndex: Int,
    private val railFirstCardFocusRequester: FocusRequester?,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid index into items, or this read throws.
        val item = items[i]
        val onClick = remember(onItemSelected, item) { SelectScheduleAction(onItemSelected, item) }
        val onFocus = remember(onCardFocused, i) { FocusCardAction(onCardFocused, i) }
        // isLast compares i with allItems' last index rather than with items'. For example, with
        // five entries in allItems only i = 4 counts as last.
        ChannelScheduleCard(
            item = item,
            currentMsState = currentMsState,
            onClick = onClick,
            onFocused = onFocus,
            isFirst = i == 0,
            isLast = i == allItems.lastIndex,
            modifier =
                if (i == targetIndex && railFirstCardFocusRequester != null) {
                    // Only the card at targetIndex gets the requester; for example, targetIndex 3
                    // attaches it to the fourth card. A null requester leaves every card with a
                    // plain Modifier.
                    Modifier.focusRequester(railFirstCardFocusRequester)
                } else {
                    Modifier
                },
        )
    }
}
