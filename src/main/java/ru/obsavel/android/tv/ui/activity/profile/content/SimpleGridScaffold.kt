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
 * @param isLoading управляет динамическим добавлением хедера в грид
 * @param isEmpty управляет динамическим добавлением футбара в грид
 * @param loadingItem слот для рендеринга кастомного хедера
 * @param emptyItem слот для рендеринга кастомного футбара
 * @param content кастомный контент грида (вызывается только когда ни хедер, ни футбар не показаны)
 */
@Composable
fun SimpleGridScaffold(
    state: ProfileFocusState,
    key: Long,
    isLoading: Boolean,
    isEmpty: Boolean,
    focusedItemKey: String?,
    focusRestorationState: FocusRestorationState<String>,
    columns: GridCells,
    horizontalArrangement: Arrangement.Horizontal,
    verticalArrangement: Arrangement.Vertical,
    header: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    loadingKey: String,
    emptyKey: String,
    loadingItem: @Composable (FocusRequester, Modifier) -> Unit,
    emptyItem: @Composable (FocusRequester, Modifier) -> Unit,
    content: LazyGridScope.(FocusRequester) -> Unit,
) {
    // One requester is shared by the slots and BaseGridScaffold so that entering the content
    // always targets whichever slot is present.
    val targetFocusRequester = state.contentEntryFocusRequester

    // The lambda is remembered so BaseGridScaffold gets the same instance across recompositions;
    // any input listed here changes it, so new header, footer or content slots must be added to
    // the keys.
    val gridContentLambda: LazyGridScope.() -> Unit =
        remember(isLoading, loadingKey, isEmpty, emptyKey, content, targetFocusRequester, loadingItem, emptyItem) {
            {
                // Слот заголовка (если включен)
                if (isLoading) {
                    // Header wins over footer: when both flags are true, only the header is
                    // emitted and the footer never appears.
                    item(
                        key = loadingKey,
                        span = { GridItemSpan(maxLineSpan) }
                    ) {
                        // The header receives the content entry focus requester, so focus entering
                        // the grid lands on the header while it is shown.
                        loadingItem(targetFocusRequester, Modifier)
                    }
                } else if (isEmpty) {
                    // Слот футбара
                    item(
                        key = emptyKey,
                        span = { GridItemSpan(maxLineSpan) }
                    ) {
                        // The footer takes the same focus requester as the header would; only one
                        // of them is ever in the grid.
                        emptyItem(targetFocusRequester, Modifier)
                    }
                } else {
                    // Контент показывается, только если нет ни хедера, ни футбара
                    content(targetFocusRequester)
                }
            }
        }

    // Title, top bar and focus restoration are delegated unchanged; this scaffold only decides
    // which grid items exist.
    BaseGridScaffold(
        focusState = state,
        focusRequestVersion = key,
        fallbackKey = focusedItemKey,
        fallbackRequester = targetFocusRequester,
        focusRestorationState = focusRestorationState,
        columns = columns,
        horizontalArrangement = horizontalArrangement,
        verticalArrangement = verticalArrangement,
        renderTabRow = header,
        modifier = modifier,
        content = gridContentLambda,
    )
}
