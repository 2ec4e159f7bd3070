/*
 * Shows a horizontally scrolling list under a tab, with the loading, error and empty states
 * handled by RowContentScaffold. This function only builds the row: it derives the padding,
 * installs a bring-into-view spec that uses the same side padding, and sends up presses to
 * upRequester. Callers fill the row through content on a LazyListScope.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.obsavel.android.tv.ui.util.FocusRestorationState
import ru.obsavel.android.tv.ui.util.handleUpToTab

/** Padding used on both sides of the row when the caller passes no contentHorizontalPadding. */
val DefaultHorizontalPadding: Dp = 40.dp

/**
 * Wraps RowContentScaffold with a horizontal row whose focused items scroll clear of the side
 * padding. Loading wins over error, and error over empty; the row shows when none is set.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LazyRowScaffold(
    isLoading: Boolean,
    isEmpty: Boolean,
    isError: Boolean,
    restorationState: FocusRestorationState<String>,
    tabRequester: FocusRequester,
    contentRequester: FocusRequester,
    upRequester: FocusRequester,
    loadingKeySuffix: String,
    emptyKeySuffix: String,
    errorKeySuffix: String,
    contentHorizontalPadding: Dp = DefaultHorizontalPadding,
    modifier: Modifier = Modifier,
    isEmbedded: Boolean = false,
    loadingContent: @Composable () -> Unit,
    errorContent: @Composable () -> Unit,
    emptyContent: @Composable () -> Unit,
    content: LazyListScope.() -> Unit,
) {
    // Embedded rows shrink the bottom padding from 24 to 8 dp; the top stays at 4.
    val contentPadding = PaddingValues(
        start = contentHorizontalPadding,
        top = 4.dp,
        end = contentHorizontalPadding,
        bottom = if (isEmbedded) 8.dp else 24.dp,
    )
    // The side padding is used twice, as the row's content padding and in the scroll spec, so a
    // row at rest does not scroll. Example with the default 40 dp: the first item starts 40 dp in,
    // its offset is not below the padding, and the spec returns 0. An item that ends 20 dp into
    // the right padding scrolls the row by 20 dp. The caller's modifier goes to the scaffold; the
    // row gets only the up-key handler.
    RowContentScaffold(
        isLoading,
        isEmpty,
        isError,
        restorationState,
        tabRequester,
        contentRequester,
        upRequester,
        loadingKeySuffix,
        emptyKeySuffix,
        errorKeySuffix,
        modifier,
        isEmbedded,
        loadingContent,
        emptyContent,
        errorContent,
    ) {
        // Only the LazyRow below sees this spec; other scrollables keep the default behaviour.
        CompositionLocalProvider(
            LocalBringIntoViewSpec provides rememberPaddedBringIntoViewSpec(contentHorizontalPadding),
        ) {
            // Pressing up from any item in the row goes to upRequester.
            LazyRow(
                modifier = Modifier.handleUpToTab(upRequester),
                contentPadding = contentPadding,
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                content = content,
            )
        }
    }
}
