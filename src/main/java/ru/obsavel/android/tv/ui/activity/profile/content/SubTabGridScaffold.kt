/*
 * Lays out one content sub-tab of the profile as a lazy grid whose body switches between a loading
 * placeholder, an empty placeholder and the real items. Focus entry into the grid is one
 * requester, chosen from the loading and empty flags, and that same requester goes to the sub-tab
 * row, the trailing actions and the shared grid scaffold. The placeholder content and the sub-tab
 * row report any focus inside them through focusState.onContentFocused. Item keys are built from
 * sectionKey, so each state gets its own key.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import ru.obsavel.android.tv.ui.activity.profile.BaseGridScaffold
import ru.obsavel.android.tv.ui.activity.profile.ContentSubTab
import ru.obsavel.android.tv.ui.activity.profile.ProfileFocusState
import ru.obsavel.android.tv.ui.activity.profile.ProfileTab
import ru.obsavel.android.tv.ui.activity.profile.focusState as subTabFocusState
import ru.obsavel.android.tv.ui.util.FocusRestorationState

/**
 * Каркас под-таба в секции контента профиля: grid со строкой под-табов первым item'ом,
 * затем loading / empty заглушка либо элементы и нижний отступ.
 */
@Composable
fun SubTabGridScaffold(
    focusState: ProfileFocusState,
    selectedTab: ProfileTab,
    subTabFocusRequester: FocusRequester,
    tabId: Long,
    selectedSubTab: ContentSubTab,
    isLoading: Boolean,
    isEmpty: Boolean,
    firstFocusKey: String?,
    projectsFocusRestorationState: FocusRestorationState<String>,
    moviesFocusRestorationState: FocusRestorationState<String>,
    gridCells: GridCells,
    horizontalArrangement: Arrangement.Horizontal,
    onSubTabSelected: (ContentSubTab) -> Unit,
    projectsTabKey: String,
    moviesTabKey: String,
    projectsFocusTarget: Boolean,
    trailingActions: @Composable (FocusRequester, FocusRequester) -> Unit,
    subTabsRow: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    sectionKey: String,
    loadingContent: @Composable (FocusRequester, FocusRequester, Modifier) -> Unit,
    emptyContent: @Composable (FocusRequester, FocusRequester, Modifier) -> Unit,
    gridContent: LazyGridScope.(
        entryFocusRequester: FocusRequester,
        subTabFocusRequester: FocusRequester,
    ) -> Unit,
) {
    // The non-null assertion requires tabFocusRequesters to hold an entry for every ProfileTab
    // passed as selectedTab. A missing key throws here.
    val tabRequester = focusState.tabFocusRequesters[selectedTab]!!
    // This is the requester that the real items must attach, because it becomes the grid's entry
    // target once data is loaded and non-empty.
    val contentEntryFocusRequester = focusState.contentEntryFocusRequester
    // Фокус-цель заглушки (loading / empty).
    val placeholderFocusRequester = remember { FocusRequester() }

    // The focus restoration for the grid comes from the selected sub-tab together with both
    // per-sub-tab restoration states, and it is handed to BaseGridScaffold.
    val restoration = subTabFocusState(selectedSubTab, projectsFocusRestorationState, moviesFocusRestorationState)

    // Пока идёт загрузка или список пуст, вход в grid ведёт на заглушку.
    val entryFocusRequester = if (!isLoading && !isEmpty) {
        // This branch applies only when isLoading and isEmpty are both false.
        contentEntryFocusRequester
    } else {
        // If isLoading is true and isEmpty is true as well, focus still lands here, which matches
        // the loading branch below winning over the empty one.
        placeholderFocusRequester
    }

    // hasFocus is true while this node or any child holds focus, so focus inside a placeholder's
    // children also counts as content focus.
    val contentFocusModifier = Modifier.onFocusChanged { focus ->
        if (focus.hasFocus) focusState.onContentFocused()
    }

    // User scrolling is turned off for this grid.
    BaseGridScaffold(
        focusState,
        tabId,
        firstFocusKey,
        entryFocusRequester,
        restoration,
        gridCells,
        horizontalArrangement,
        Arrangement.Top,
        subTabsRow,
        modifier,
        userScrollEnabled = false,
    ) {
        // The sub-tab row is always the first grid item, so it stays above the loading, empty and
        // item branches. Its key is fixed per sectionKey, so switching state keeps this row rather
        // than recreating it.
        item(
            key = "${sectionKey}_subtabs",
            span = { GridItemSpan(maxLineSpan) },
        ) {
            // The trailing actions receive the tab requester and the current entry requester, so
            // they can send focus up to the tab or down into the content or placeholder.
            ProfileSubTabsRow(
                selectedSubTab,
                tabRequester,
                entryFocusRequester,
                subTabFocusRequester,
                projectsFocusRestorationState,
                moviesFocusRestorationState,
                onSubTabSelected,
                projectsTabKey,
                moviesTabKey,
                projectsFocusTarget,
                { trailingActions(tabRequester, entryFocusRequester) },
                Modifier.onFocusChanged { focus ->
                    if (focus.hasFocus) focusState.onContentFocused()
                },
            )
        }

        // Loading is checked first, so a loading state that is also empty shows only the loading
        // item.
        if (isLoading) {
            item(
                key = "${sectionKey}_loading",
                span = { GridItemSpan(maxLineSpan) },
            ) {
                // Loading and empty content get the same placeholder requester; only one of the
                // two items exists at a time, so that requester is attached once.
                loadingContent(placeholderFocusRequester, subTabFocusRequester, contentFocusModifier)
            }
        } else if (isEmpty) {
            // The empty placeholder shows only when loading has finished and isEmpty is true.
            item(
                key = "${sectionKey}_empty",
                span = { GridItemSpan(maxLineSpan) },
            ) {
                emptyContent(placeholderFocusRequester, subTabFocusRequester, contentFocusModifier)
            }
        } else {
            // Here contentEntryFocusRequester equals entryFocusRequester, so gridContent has to
            // attach it to an item, or focus entering the grid finds no target.
            gridContent(contentEntryFocusRequester, subTabFocusRequester)

            // The bottom spacer is added only after real items, never after the placeholders.
            item(
                key = "${sectionKey}_bottom_spacing",
                span = { GridItemSpan(maxLineSpan) },
            ) {
                // 120.dp of full-width blank space after the last row of items.
                Spacer(modifier = Modifier.height(120.dp))
            }
        }
    }
}
