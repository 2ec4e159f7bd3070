/*
 * Forwards a no-argument focus event to the profile focus state, without checking any condition.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import ru.obsavel.android.tv.ui.activity.profile.ProfileFocusState

internal class ContentFocusedCallback(
    val focusState: ProfileFocusState,
) : () -> Unit {
    override fun invoke() {
        focusState.onContentFocused()
    }
}
