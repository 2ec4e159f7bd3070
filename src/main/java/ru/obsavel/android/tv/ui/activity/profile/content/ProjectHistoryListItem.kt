/*
 * Supplies the composable body for each cell of a lazy grid listing viewed projects. For a grid
 * index it takes the matching view from items and forwards it to ViewHistoryProjectItem, together
 * with the column count, focus requesters, restoration state, project order and remove handler
 * given at construction. All cells share one pendingProjectFocus state through their focus-entered
 * callbacks.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

import ru.obsavel.android.dao.model.tv.ChannelOneView
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationState

// Grid item content of the project history list: renders one viewed project card.
internal class ProjectHistoryListItem(
    private val items: List<ChannelOneView>,
    private val columnsCount: Int,
    private val fallbackProjectCaption: String,
    private val projectUiSpec: MovieCardUiSpec,
    private val firstSubTabFocusRequester: FocusRequester,
    private val cardFocusRequesters: Map<Long, FocusRequester>,
    private val focusState: FocusRestorationState<String>,
    private val orderedProjectIds: List<Long>,
    private val onRemoveProjectView: (Long) -> Unit,
    private val contentFocusRequester: FocusRequester,
    private val pendingProjectFocus: MutableState<PendingProjectFocus?>,
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {
    /**
     * The lazy grid calls this as the item body; only index is used to pick the data shown.
     */
    @Composable
    override fun invoke(
        gridItemScope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        decision: Int,
    ) {
        // Indexing throws if the grid asks for an index at or past items.size, so the grid's item
        // count must match this list.
        val view = items[index]
        // Remembered without keys, so each cell builds this callback once and hands the same
        // instance to the card on every recomposition.
        val onFocusEntered = remember { ProjectHistoryPendingFocusCallback(pendingProjectFocus) }
        // Only the first cell is flagged with hasContentFocus: index 0 gives true, index 3 gives
        // false. The column count comes from the constructor here rather than being fixed.
        ViewHistoryProjectItem(
            itemIndex = index,
            projectView = view,
            columnsCount = columnsCount,
            fallbackProjectCaption = fallbackProjectCaption,
            projectUiSpec = projectUiSpec,
            firstSubTabFocusRequester = firstSubTabFocusRequester,
            cardFocusRequesters = cardFocusRequesters,
            restorationState = focusState,
            orderedProjectIds = orderedProjectIds,
            onRemoveProjectView = onRemoveProjectView,
            onFocusEntered = onFocusEntered,
            hasContentFocus = index == 0,
            contentFocusRequester = contentFocusRequester,
        )
    }
}
