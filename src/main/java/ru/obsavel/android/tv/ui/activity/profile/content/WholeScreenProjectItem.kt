/*
 * Supplies the composable body for each cell of the whole-screen viewing history grid. For a grid
 * index it takes the matching view from items and passes it to ViewHistoryProjectItem with the
 * shared focus requesters, restoration state, project order and remove handler, fixing the column
 * count at five. Unlike ProjectHistoryListItem, it also forwards the current project items from
 * uiState and a callback built on ProfileFocusState.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

import ru.obsavel.android.dao.model.tv.ChannelOneView
import ru.obsavel.android.tv.ui.activity.profile.ProfileFocusState
import ru.obsavel.android.tv.ui.activity.profile.ViewHistoryUiState
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationState

// Grid item content of the whole-screen history: renders one viewed project card in a five-column grid.
internal class WholeScreenProjectItem(
    private val items: List<ChannelOneView>,
    private val fallbackProjectCaption: String,
    private val projectUiSpec: MovieCardUiSpec,
    private val firstSubTabFocusRequester: FocusRequester,
    private val cardFocusRequesters: Map<Long, FocusRequester>,
    private val projectFocusRestorationState: FocusRestorationState<String>,
    private val orderedProjectIds: List<Long>,
    private val onRemoveProjectView: (Long) -> Unit,
    private val contentFocusRequester: FocusRequester,
    private val uiState: ViewHistoryUiState,
    private val focusState: ProfileFocusState,
    private val pendingProjectFocus: MutableState<PendingProjectFocus?>,
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {
    /**
     * The grid calls this once per visible index; only index selects the data shown.
     */
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // Out-of-range indices throw, so the grid's item count must equal items.size.
        val view = items[index]
        // Created once per cell and kept across recompositions; it wraps the pendingProjectFocus
        // state shared by all cells.
        val onFocusEntered = remember { PendingProjectFocusSetter(pendingProjectFocus) }
        // Only index 0 is marked as the content focus entry; every other cell gets false.
        val hasContentFocus = index == 0
        // Read on each invocation, so the cell passes whatever uiState holds when it recomposes.
        val projectItems = uiState.projectItems
        // Keyed on focusState, so a new callback is built only when a different ProfileFocusState
        // is passed in.
        val onContentFocused = remember(focusState) { ContentFocusedCallback(focusState) }
        // The column count is the literal 5 rather than a constructor value, so a layout with
        // another column count needs this changed too.
        ViewHistoryProjectItem(
            itemIndex = index,
            projectView = view,
            columnsCount = 5,
            fallbackProjectCaption = fallbackProjectCaption,
            projectUiSpec = projectUiSpec,
            firstSubTabFocusRequester = firstSubTabFocusRequester,
            cardFocusRequesters = cardFocusRequesters,
            restorationState = projectFocusRestorationState,
            orderedProjectIds = orderedProjectIds,
            onRemoveProjectView = onRemoveProjectView,
            onFocusEntered = onFocusEntered,
            hasContentFocus = hasContentFocus,
            contentFocusRequester = contentFocusRequester,
            projectItems = projectItems,
            onContentFocused = onContentFocused,
        )
    }
}
