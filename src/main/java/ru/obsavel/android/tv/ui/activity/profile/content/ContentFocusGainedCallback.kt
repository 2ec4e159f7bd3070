package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.ui.focus.FocusState
import ru.obsavel.android.tv.ui.activity.profile.ProfileFocusState

// Reports content focus only when the observed node actually holds focus
internal class ContentFocusGainedCallback(
    val focusState: ProfileFocusState,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        // Focus events also arrive when focus is lost, so this check filters those out.
        if (state.hasFocus) {
            focusState.onContentFocused()
        }
    }
}
