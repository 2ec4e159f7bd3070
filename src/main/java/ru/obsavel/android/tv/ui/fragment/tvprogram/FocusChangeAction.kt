/*
 * On gaining focus, reports the row's program key to the shared focus state; a row that is not a
 * Program throws on the cast.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import androidx.compose.ui.focus.FocusState

private class FocusChangeAction(
    private val focusState: TvProgramFocusState,
    private val row: TvProgramRow
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            this.focusState.onProgramFocused((row as TvProgramRow.Program).key)
        }
    }
}
