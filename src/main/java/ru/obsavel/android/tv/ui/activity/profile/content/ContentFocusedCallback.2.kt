package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.tv.ui.activity.profile.ProfileFocusState

// Notifies the profile focus state that the content area got focus.
internal class ContentFocusedCallback(
    private val focusState: ProfileFocusState,
) : () -> Unit {
    /**
     * Fires unconditionally on each call, with no check of current focus.
     */
    override fun invoke() {
        focusState.onContentFocused()
    }
}
