/*
 * Picks the focus key that the shared restoration anchor gets for a profile list, based on the
 * list's data, loading and error state, and passes the requesters on unchanged.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import ru.obsavel.android.tv.ui.util.FocusRestorationAnchor
import ru.obsavel.android.tv.ui.util.FocusRestorationState

/**
 * Wraps FocusRestorationAnchor and picks its restoration key from three flag-guarded values plus
 * an optional default: windowKey when hasData, then loadingKey when isLoading, then errorKey when
 * hasError, else defaultKey.
 */
@Composable
fun ProfileFocusRestorationAnchor(
    hasData: Boolean,
    hasError: Boolean,
    isLoading: Boolean,
    focusState: FocusRestorationState<String>,
    upFocusRequester: FocusRequester,
    rowDownRequester: FocusRequester,
    windowKey: String,
    errorKey: String,
    loadingKey: String,
    defaultKey: String? = null,
    modifier: Modifier = Modifier,
) {
    // Data outranks the other flags, so hasData together with isLoading still gives windowKey.
    // With no flag set and no defaultKey, the key is null.
    FocusRestorationAnchor(
        state = focusState,
        requester = upFocusRequester,
        key = if (hasData) windowKey else if (isLoading) loadingKey else if (hasError) errorKey else defaultKey,
        fallbackRequester = rowDownRequester,
        modifier = modifier,
    )
}
