/*
 * Holds small Compose helpers for the profile content tabs. One is a scroll spec that keeps
 * focused items inside the side padding. The others are remembered flags that pick the projects or
 * movies value for the selected sub-tab. Both public flag helpers share one private function, so
 * loading and empty always follow the same choice.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import ru.obsavel.android.tv.ui.activity.profile.ContentSubTab

const val ProfileFocusScale = 1.08f

/** Scrolls only when the focused item leaves the area inside the padding on either side. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun rememberPaddedBringIntoViewSpec(horizontalPadding: Dp): BringIntoViewSpec {
    // The padding is turned into pixels with the current density, because
    // calculateScrollDistance works in pixels.
    val paddingPx = with(LocalDensity.current) { horizontalPadding.toPx() }
    // Keyed on the pixel padding, so a change in density or padding builds a new spec; otherwise
    // the same object is returned.
    return remember(paddingPx) {
        object : BringIntoViewSpec {
            // Example: with paddingPx 100, containerSize 1000 and an item at offset 950 of size
            // 200, end is 1150 and the scroll is 1150 - 900 = 250. An item at offset 40 gives -60.
            override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float {
                val end = size + offset
                val visibleEnd = containerSize - paddingPx
                // Zero means no scroll. A negative result scrolls back toward the start, a
                // positive one toward the end.
                if (offset >= paddingPx && end <= visibleEnd) return 0f
                // When an item is wider than the inner band, both sides are out, and the leading
                // edge wins.
                return if (offset < paddingPx) offset - paddingPx else end - visibleEnd
            }
        }
    }
}

/** The loading flag of the selected sub-tab, recomputed only when the tab or a flag changes. */
@Composable
fun rememberContentTabLoading(selectedSubTab: ContentSubTab, isProjectsLoading: Boolean, isMoviesLoading: Boolean): Boolean =
    rememberSubTabFlag(selectedSubTab, isProjectsLoading, isMoviesLoading)

/** The empty flag of the selected sub-tab, recomputed only when the tab or a flag changes. */
@Composable
fun rememberContentTabEmpty(selectedSubTab: ContentSubTab, isProjectsEmpty: Boolean, isMoviesEmpty: Boolean): Boolean =
    rememberSubTabFlag(selectedSubTab, isProjectsEmpty, isMoviesEmpty)

@Composable
private fun rememberSubTabFlag(selectedSubTab: ContentSubTab, projectsFlag: Boolean, moviesFlag: Boolean): Boolean =
    remember(selectedSubTab, projectsFlag, moviesFlag) {
        // An exhaustive when over the enum, so a new ContentSubTab value fails to compile here
        // until it is given a flag.
        when (selectedSubTab) {
            ContentSubTab.PROJECTS -> projectsFlag
            ContentSubTab.MOVIES -> moviesFlag
        }
    }
