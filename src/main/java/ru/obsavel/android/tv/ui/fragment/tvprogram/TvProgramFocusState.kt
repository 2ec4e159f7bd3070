/*
 * Holds the focus requesters and the last focused position for the programme screen, so focus can
 * return to the same day or programme after moving between the date strip and the programme list.
 * The focus callbacks record where focus went, and rememberTvProgramFocusState builds the holder.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester

@Stable
class TvProgramFocusState(
    val dateFocusRequesters: Map<Int, FocusRequester>,
    val programsEntryFocusRequester: FocusRequester,
    initialDateIndex: Int = 1,
) {
    /**
     * Starts at initialDateIndex, which is 1 by default both here and in
     * rememberTvProgramFocusState.
     */
    var lastFocusedDateIndex by mutableStateOf(initialDateIndex)
    var lastFocusedProgramKey by mutableStateOf<String?>(null)
    var lastFocusedArea by mutableStateOf(FocusArea.DATES)

    /**
     * An index with no requester falls back to day 0. If the map is empty, for example when
     * daysCount is 0, getValue throws NoSuchElementException.
     */
    fun dateRequester(index: Int): FocusRequester =
        dateFocusRequesters[index] ?: dateFocusRequesters.getValue(0)

    fun onDateFocused(index: Int) {
        lastFocusedArea = FocusArea.DATES
        lastFocusedDateIndex = index
    }

    fun onProgramFocused(key: String) {
        lastFocusedArea = FocusArea.PROGRAMS
        lastFocusedProgramKey = key
    }

    /**
     * Only the programme key is cleared, and lastFocusedArea keeps its value.
     */
    fun resetProgramFocus() {
        lastFocusedProgramKey = null
    }
}

/**
 * One focus requester per day index plus one for the programme list; kept across recompositions
 * until the day count or the initial index changes, so focus targets stay stable.
 */
@Composable
fun rememberTvProgramFocusState(daysCount: Int, initialDateIndex: Int = 1): TvProgramFocusState =
    remember(daysCount, initialDateIndex) {
        TvProgramFocusState(
            (0 until daysCount).associateWith { FocusRequester() },
            FocusRequester(),
            initialDateIndex,
        )
    }
