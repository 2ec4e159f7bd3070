/*
 * Wraps arbitrary content in a top-start Box that is itself one focus target. It passes key,
 * requester and state to focusSaveable and sends up-navigation to upRequester.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import ru.obsavel.android.tv.ui.util.FocusRestorationState
import ru.obsavel.android.tv.ui.util.focusSaveable

@Composable
fun ProfileFocusableBox(
    key: String,
    state: FocusRestorationState<String>,
    requester: FocusRequester,
    upRequester: FocusRequester,
    modifier: Modifier = Modifier,
    extraModifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Focus modifiers placed before focusable() configure that one target, so the up override and
    // anything in extraModifier attach to this box. Keep focusable() last or they stop applying to
    // it.
    val focusModifier = modifier
        .focusSaveable(
            key = key,
            requester = requester,
            state = state,
        )
        .focusProperties { up = upRequester }
        .then(extraModifier)
        .focusable()

    Box(modifier = focusModifier, contentAlignment = Alignment.TopStart) {
        content()
    }
}
