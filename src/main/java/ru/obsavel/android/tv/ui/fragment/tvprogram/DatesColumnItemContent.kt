/*
 * Draws one entry of the dates column in a lazy list, marking it selected when its index equals
 * selectedIdx. Focus changes and key presses are reported to the shared TvProgramFocusState and
 * callbacks, so the state always knows which date last held focus.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import android.view.KeyEvent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent

class DatesColumnItemContent(
  private val items: List<DaySlotUi>,
  private val focusState: TvProgramFocusState,
  private val selectedIdx: Int,
  private val onDateClick: (Int) -> Unit,
  private val onMoveToPrograms: () -> Unit,
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
    val slot = items[index]
    // The item is drawn as focused only when it is the remembered date and the dates area was the
    // last one focused.
    val restoreHere = index == focusState.lastFocusedDateIndex && focusState.lastFocusedArea == FocusArea.DATES
    TvProgramDateItem(
        text = slot.label,
        selected = index == selectedIdx,
        focused = restoreHere,
        onClick = { onDateClick(index) },
        modifier = Modifier
          .focusRequester(focusState.dateRequester(index))
          .onFocusChanged { st ->
            if (st.isFocused) focusState.onDateFocused(index)
          }
          .onPreviewKeyEvent { e ->
            val native = e.nativeKeyEvent
            // Checking ACTION_DOWN makes one press fire once, and returning true consumes the
            // event so the default focus move does not also run.
            if (native.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && native.action == KeyEvent.ACTION_DOWN) {
              onMoveToPrograms()
              true
            } else {
              false
            }
          },
        )
  }
}
