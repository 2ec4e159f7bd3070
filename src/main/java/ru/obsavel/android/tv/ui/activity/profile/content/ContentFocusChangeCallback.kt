package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.ui.focus.FocusState

import ru.obsavel.android.tv.ui.activity.profile.ProfileFocusState

// Reports content focus to the profile focus state whenever focus enters the content.
internal class ContentFocusChangeCallback(
    private val focusState: ProfileFocusState,
) : (FocusState) -> Unit {
    /**
     * The parameter shadows the property, so the profile state is reached through this.focusState.
     */
    override fun invoke(focusState: FocusState) {
        // Fires on every change while focus is inside, including moves between children, so
        // onContentFocused may run many times.
        if (focusState.hasFocus) this.focusState.onContentFocused()
    }
}
