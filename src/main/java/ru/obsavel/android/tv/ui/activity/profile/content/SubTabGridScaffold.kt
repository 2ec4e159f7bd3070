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
import ru.obsavel.android.tv.ui.activity.profile.focusState
import ru.obsavel.android.tv.ui.util.FocusRestorationState

/**
 * Каркас под-таба в секции контента профиля: grid со строкой под-табов первым item'ом,
 * затем loading / empty заглушка либо элементы и нижний отступ.
 */
@Composable
fun SubTabGridScaffold(
    state: ProfileFocusState,
    focusedTab: ProfileTab,
    searchPopupFocusRequester: FocusRequester,
    gridKey: Long,
    focusSubTab: ContentSubTab,
    isLoading: Boolean,
    isEmpty: Boolean,
    errorText: String?,
    moviesFocusRestoration: FocusRestorationState<String>,
    seriesFocusRestoration: FocusRestorationState<String>,
    gridCells: GridCells,
    horizontalArrangement: Arrangement.Horizontal,
    onSelectSubTab: (ContentSubTab) -> Unit,
    selectedSeriesCategory: String,
    seriesCategories: String,
    mirrorScrollEnabled: Boolean,
    mirrorScrollSubTabs: @Composable (FocusRequester, FocusRequester) -> Unit,
    headerContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    keyPrefix: String,
    loadingContent: @Composable (FocusRequester, FocusRequester, Modifier) -> Unit,
    emptyContent: @Composable (FocusRequester, FocusRequester, Modifier) -> Unit,
    itemsContent: LazyGridScope.(
        entryFocusRequester: FocusRequester,
        searchPopupFocusRequester: FocusRequester,
    ) -> Unit,
) {
    // The non-null assertion requires tabFocusRequesters to hold an entry for every ProfileTab
    // passed as focusedTab. A missing key throws here.
    val tabRequester = state.tabFocusRequesters[focusedTab]!!
    val contentEntryFocusRequester = state.contentEntryFocusRequester
    // Фокус-цель заглушки (loading / empty).
    val placeholderFocusRequester = remember { FocusRequester() }

    val restoration = focusState(focusSubTab, moviesFocusRestoration, seriesFocusRestoration)

    // Пока идёт загрузка или список пуст, вход в grid ведёт на заглушку.
    val entryFocusRequester = if (!isLoading && !isEmpty) {
        contentEntryFocusRequester
    } else {
        placeholderFocusRequester
    }

    // This modifier is shared by the loading and empty placeholders, so focusing either one
    // reports content focus just like the sub-tab row does.
    val contentFocusModifier = Modifier.onFocusChanged { focusState ->
        if (focusState.hasFocus) state.onContentFocused()
    }

    BaseGridScaffold(
        state,
        gridKey,
        errorText,
        entryFocusRequester,
        restoration,
        gridCells,
        horizontalArrangement,
        Arrangement.Top,
        headerContent,
        modifier,
        userScrollEnabled = false,
    ) {
        // The sub-tab row is always the first grid item, so it stays above the loading, empty and
        // item branches. Its key is fixed per keyPrefix, so switching state keeps this row rather
        // than recreating it.
        item(
            key = "${keyPrefix}_subtabs",
            span = { GridItemSpan(maxLineSpan) },
        ) {
            ProfileSubTabsRow(
                focusSubTab,
                tabRequester,
                entryFocusRequester,
                searchPopupFocusRequester,
                moviesFocusRestoration,
                seriesFocusRestoration,
                onSelectSubTab,
                selectedSeriesCategory,
                seriesCategories,
                mirrorScrollEnabled,
                { mirrorScrollSubTabs(tabRequester, entryFocusRequester) },
                Modifier.onFocusChanged { focusState ->
                    if (focusState.hasFocus) state.onContentFocused()
                },
            )
        }

        // Loading is checked before isEmpty. When both are true, the loading placeholder wins and
        // the empty one is not shown.
        if (isLoading) {
            item(
                key = "${keyPrefix}_loading",
                span = { GridItemSpan(maxLineSpan) },
            ) {
                loadingContent(placeholderFocusRequester, searchPopupFocusRequester, contentFocusModifier)
            }
        } else if (isEmpty) {
            item(
                key = "${keyPrefix}_empty",
                span = { GridItemSpan(maxLineSpan) },
            ) {
                emptyContent(placeholderFocusRequester, searchPopupFocusRequester, contentFocusModifier)
            }
        } else {
            // The items get contentEntryFocusRequester directly, which is the same requester
            // chosen as entry focus in this branch.
            itemsContent(contentEntryFocusRequester, searchPopupFocusRequester)

            // The spacer only follows real items. It leaves 120.dp of room below the last row, and
            // the placeholders get no bottom padding.
            item(
                key = "${keyPrefix}_bottom_spacing",
                span = { GridItemSpan(maxLineSpan) },
            ) {
                Spacer(modifier = Modifier.height(120.dp))
            }
        }
    }
}
