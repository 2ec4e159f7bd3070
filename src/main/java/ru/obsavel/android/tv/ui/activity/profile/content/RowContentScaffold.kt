/*
 * Picks one of four layouts for a profile content row from three status flags, tested in the order
 * data, loading, error, then empty. Each branch first places ProfileFocusRestorationAnchor with
 * the same flags, focusState, requesters and keys, then the content for that branch. The data,
 * loading and error branches wrap content in ProfileFocusableBox under windowKey, loadingKey or
 * errorKey, sharing focusState, rowDownRequester and tabsUpRequester. The empty branch uses a
 * plain Box.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import ru.obsavel.android.tv.ui.util.FocusRestorationState
import ru.obsavel.android.tv.ui.util.handleUpToTab

/**
 * upFocusRequester is passed only to the anchor, and tabsUpRequester only to the focusable boxes
 * and their handleUpToTab modifier.
 */
@Composable
internal fun RowContentScaffold(
    hasData: Boolean,
    hasError: Boolean,
    isLoading: Boolean,
    focusState: FocusRestorationState<String>,
    upFocusRequester: FocusRequester,
    rowDownRequester: FocusRequester,
    tabsUpRequester: FocusRequester,
    windowKey: String,
    errorKey: String,
    loadingKey: String,
    modifier: Modifier = Modifier,
    fillAvailableSpace: Boolean = false,
    loadingContent: @Composable () -> Unit,
    errorContent: @Composable () -> Unit,
    availableContent: @Composable () -> Unit,
    emptyContent: @Composable () -> Unit,
) {
    // With fillAvailableSpace true the row takes all space in both directions; with false it takes
    // full width and its height follows its content.
    val sizeModifier = if (fillAvailableSpace) Modifier.fillMaxSize() else Modifier.fillMaxWidth()
    // The caller's modifier comes first and the size is chained after it, so the caller's
    // modifiers are applied before the size.
    val resolvedModifier = modifier.then(sizeModifier)

    // The branches are exclusive and tested in order, so if hasData and isLoading are both true
    // the first branch wins. The error branch is reached only when both of those are false.
    when {
        hasData -> {
            ProfileFocusRestorationAnchor(
                hasData = hasData,
                hasError = hasError,
                isLoading = isLoading,
                focusState = focusState,
                upFocusRequester = upFocusRequester,
                rowDownRequester = rowDownRequester,
                windowKey = windowKey,
                errorKey = errorKey,
                loadingKey = loadingKey,
            )
            // windowKey is the key under which this box is tracked in the shared focusState.
            ProfileFocusableBox(
                windowKey,
                focusState,
                rowDownRequester,
                tabsUpRequester,
                resolvedModifier,
                Modifier.handleUpToTab(tabsUpRequester),
            ) {
                loadingContent()
            }
        }
        isLoading -> {
            ProfileFocusRestorationAnchor(
                hasData = hasData,
                hasError = hasError,
                isLoading = isLoading,
                focusState = focusState,
                upFocusRequester = upFocusRequester,
                rowDownRequester = rowDownRequester,
                windowKey = windowKey,
                errorKey = errorKey,
                loadingKey = loadingKey,
            )
            // The loading branch uses loadingKey, so focusState can tell it apart from the data
            // branch's windowKey.
            ProfileFocusableBox(
                loadingKey,
                focusState,
                rowDownRequester,
                tabsUpRequester,
                resolvedModifier,
                Modifier.handleUpToTab(tabsUpRequester),
            ) {
                availableContent()
            }
        }
        hasError -> {
            ProfileFocusRestorationAnchor(
                hasData = hasData,
                hasError = hasError,
                isLoading = isLoading,
                focusState = focusState,
                upFocusRequester = upFocusRequester,
                rowDownRequester = rowDownRequester,
                windowKey = windowKey,
                errorKey = errorKey,
                loadingKey = loadingKey,
            )
            // errorKey gives the error layout its own entry in focusState, separate from the other
            // two keys.
            ProfileFocusableBox(
                errorKey,
                focusState,
                rowDownRequester,
                tabsUpRequester,
                resolvedModifier,
                Modifier.handleUpToTab(tabsUpRequester),
            ) {
                errorContent()
            }
        }
        else -> {
            // Only this branch hands the sized modifier to the anchor itself.
            ProfileFocusRestorationAnchor(
                hasData = hasData,
                hasError = hasError,
                isLoading = isLoading,
                focusState = focusState,
                upFocusRequester = upFocusRequester,
                rowDownRequester = rowDownRequester,
                windowKey = windowKey,
                errorKey = errorKey,
                loadingKey = loadingKey,
                modifier = resolvedModifier,
            )
            // The empty content gets no ProfileFocusableBox and no handleUpToTab, so none of the
            // three keys is registered for it here.
            Box(modifier = resolvedModifier) {
                emptyContent()
            }
        }
    }
}
