/*
 * Renders one lazy-list row by index: divider rows become day headers and program rows become
 * focusable program items. Each program item reports its key to the shared focus state when
 * focused and sends D-pad left to the last focused date. The entry row carries the programs entry
 * focus requester that programsColumnScrollEffect requests focus on.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import ru.obsavel.android.dao.model.tv.ScheduleItem

internal class TvProgramItemContent(
    private val items: List<TvProgramRow>,
    private val focusState: TvProgramFocusState,
    private val entryProgramKey: String?,
    private val onProgramClick: (ScheduleItem) -> Unit,
    private val rows: List<TvProgramRow>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        with(scope) {
            when (val row = items[index]) {
                is TvProgramRow.Divider -> DayDividerHeader(dayLabel = row.dayLabel)
                is TvProgramRow.Program -> {
                    val focusState = focusState
                    // Same choice as programsColumnScrollEffect: the remembered key if some row
                    // still has it, else the entry key, so the requester sits on the row that
                    // effect scrolls to.
                    val effectiveEntryKey = focusState.lastFocusedProgramKey
                        ?.takeIf { key -> rows.any { r -> r.key == key } }
                        ?: entryProgramKey
                    TvProgramProgramItem(
                        ui = row.ui,
                        onClick = { onProgramClick(row.item) },
                        modifier = Modifier
                            .then(
                                if (row.key == effectiveEntryKey) {
                                    Modifier.focusRequester(focusState.programsEntryFocusRequester)
                                } else {
                                    Modifier
                                }
                            )
                            .onFocusChanged { focusState ->
                                if (focusState.isFocused) {
                                    this@TvProgramItemContent.focusState
                                        .onProgramFocused(row.key)
                                }
                            }
                            .onPreviewKeyEvent { keyEvent ->
                                val nativeEvent = keyEvent.nativeKeyEvent
                                // The preview handler runs before the item's own key handling, and
                                // returning true consumes left press-down so default focus
                                // movement does not follow the jump to the date column.
                                if (
                                    nativeEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT &&
                                    nativeEvent.action == android.view.KeyEvent.ACTION_DOWN
                                ) {
                                    this@TvProgramItemContent.focusState
                                        .dateRequester(this@TvProgramItemContent.focusState.lastFocusedDateIndex)
                                        .requestFocus()
                                    true
                                } else {
                                    false
                                }
                            },
                        liveRange = row.ui.takeIf { it.isLive }?.let { row.item.begin.time to row.item.end.time }
                    )
                }
            }
        }
    }
}
