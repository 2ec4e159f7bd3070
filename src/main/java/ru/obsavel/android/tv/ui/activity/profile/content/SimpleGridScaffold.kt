package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import ru.obsavel.android.tv.ui.activity.profile.BaseGridScaffold
import ru.obsavel.android.tv.ui.activity.profile.ProfileFocusState
import ru.obsavel.android.tv.ui.util.FocusRestorationState

/**
 * Упрощенный скаффолд для таб-контентов.
 * Поддерживает опциональный заголовок и опциональный футбар.
 *
 * @param showHeader управляет динамическим добавлением хедера в грид
 * @param showFooter управляет динамическим добавлением футбара в грид
 * @param headerItem слот для рендеринга кастомного хедера
 * @param footerItem слот для рендеринга кастомного футбара
 * @param gridContent кастомный контент грида (вызывается только когда ни хедер, ни футбар не показаны)
 */
@Composable
fun SimpleGridScaffold(
    state: ProfileFocusState,
    trailingSpacing: Dp,
    showHeader: Boolean,
    showFooter: Boolean,
    title: String?,
    restorationState: FocusRestorationState<String>,
    cells: GridCells,
    horizontalArrangement: Arrangement.Horizontal,
    verticalArrangement: Arrangement.Vertical,
    topBar: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    headerKey: String,
    footerKey: String,
    headerItem: @Composable (FocusRequester, Modifier) -> Unit,
    footerItem: @Composable (FocusRequester, Modifier) -> Unit,
    gridContent: LazyGridScope.(FocusRequester) -> Unit,
) {
    // One requester is shared by the slots and BaseGridScaffold so that entering the content
    // always targets whichever slot is present.
    val targetFocusRequester = state.contentEntryFocusRequester

    // The lambda is remembered so BaseGridScaffold gets the same instance across recompositions;
    // any input listed here changes it, so new header, footer or content slots must be added to
    // the keys.
    val gridContentLambda: LazyGridScope.() -> Unit =
        remember(showHeader, headerKey, showFooter, footerKey, gridContent, targetFocusRequester, headerItem, footerItem) {
            {
                // Слот заголовка (если включен)
                if (showHeader) {
                    // Header wins over footer: when both flags are true, only the header is
                    // emitted and the footer never appears.
                    item(
                        key = headerKey,
                        span = { GridItemSpan(maxLineSpan) }
                    ) {
                        // The header receives the content entry focus requester, so focus entering
                        // the grid lands on the header while it is shown.
                        headerItem(targetFocusRequester, Modifier)
                    }
                } else if (showFooter) {
                    // Слот футбара
                    item(
                        key = footerKey,
                        span = { GridItemSpan(maxLineSpan) }
                    ) {
                        // The footer takes the same focus requester as the header would; only one
                        // of them is ever in the grid.
                        footerItem(targetFocusRequester, Modifier)
                    }
                } else {
                    // Контент показывается, только если нет ни хедера, ни футбара
                    gridContent(targetFocusRequester)
                }
            }
        }

    // Title, top bar and focus restoration are delegated unchanged; this scaffold only decides
    // which grid items exist.
    BaseGridScaffold(
        state = state,
        modifier = modifier,
        trailingSpacing = trailingSpacing,
        title = title,
        contentEntryFocusRequester = targetFocusRequester,
        contentFocusRestorationState = restorationState,
        columns = cells,
        horizontalArrangement = horizontalArrangement,
        verticalArrangement = verticalArrangement,
        topBar = topBar,
        gridContent = gridContentLambda,
    )
}
