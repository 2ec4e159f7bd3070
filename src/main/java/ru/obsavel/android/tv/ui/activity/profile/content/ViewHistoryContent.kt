/*
 * Renders the profile's view history for two sub tabs, projects and movies, in two layouts: a
 * column that crossfades between a project grid and a movie grid, and a whole-screen variant that
 * hands one lazy grid to SubTabGridScaffold. Both layouts pick a loading state, an empty state or
 * item cards for the selected sub tab. Both show a clear-history chip only for a loaded, non-empty
 * project list. Each card registers a FocusRequester under a string focus key, and its up and down
 * links are wired by grid position. After a project is removed, a pending-focus record waits until
 * the list no longer holds that id, then moves focus to a neighbouring card or back to the sub
 * tab.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.tv.ChannelOneView
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelOne.project.ChannelOneVideoProvider
import ru.obsavel.android.tv.ui.activity.profile.ContentSubTab
import ru.obsavel.android.tv.ui.activity.profile.ProfileFocusState
import ru.obsavel.android.tv.ui.activity.profile.ProfileTab
import ru.obsavel.android.tv.ui.activity.profile.ViewHistoryUiState
import ru.obsavel.android.tv.ui.activity.profile.focusState
import ru.obsavel.android.tv.ui.activity.profile.showConfirmDialog
import ru.obsavel.android.tv.ui.fragment.moviecollection.FixedCountAndSize
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.fragment.moviecollection.ProjectVideoHistoryCard
import ru.obsavel.android.tv.ui.fragment.moviecollection.rememberMovieCardUiSpec
import ru.obsavel.android.tv.ui.fragment.moviecollection.rememberProjectVideoCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationAnchor
import ru.obsavel.android.tv.ui.util.FocusRestorationState
import ru.obsavel.android.tv.ui.util.focusSaveable
import ru.obsavel.android.tv.ui.util.rememberFocusRestorationState
import ru.obsavel.android.ui.dialog.DialogBuilder

/**
 * Horizontal padding applied on both sides of the view history grids in the column layout.
 */
val VIEW_HISTORY_GRID_HORIZONTAL_PADDING: Dp = 24.dp
/**
 * Column count shared by grid sizing and by each card's row and column math, so the two always
 * agree on where a row ends.
 */
const val VIEW_HISTORY_GRID_COLUMNS_COUNT = 5
/**
 * Focus key used for the projects tab when the project list has no first item to anchor focus to;
 * it lives in the same key space as the card keys.
 */
const val VIEW_HISTORY_PROJECTS_TAB_KEY = "tab:projects"
/**
 * Focus key used for the movies tab when the movie list has no first item, the movie counterpart
 * of the projects tab key.
 */
const val VIEW_HISTORY_MOVIES_TAB_KEY = "tab:movies"

/**
 * Column layout: a sub tab row with an optional clear-history chip, a focus anchor, then a
 * crossfaded body for the selected sub tab. Focus is moved into the content once, the first time
 * content is both loaded and non-empty.
 */
@Composable
fun ViewHistoryContent(
    uiState: ViewHistoryUiState,
    subTabRowFocusRequester: FocusRequester,
    contentFocusRequester: FocusRequester,
    anchorFocusRequester: FocusRequester,
    subTabFocusRequester: FocusRequester,
    onSubTabSelected: (ContentSubTab) -> Unit,
    onClearHistory: () -> Unit,
    onRemoveProject: (Int) -> Unit,
    onRemoveMovie: (Int) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Movie cards and project cards use separate size specs; the grids below derive their column
    // width from these.
    val cardUiSpec = rememberMovieCardUiSpec()
    val projectCardUiSpec = rememberProjectVideoCardUiSpec()
    // Shared by the loading and empty states so the focus anchor has a target when there are no
    // cards.
    val stateFocusRequester = remember { FocusRequester() }
    // Focus state for tracking current focus
    val projectFocusState = rememberFocusRestorationState<String>()
    // Each sub tab keeps its own restoration state, so switching tabs does not overwrite the other
    // tab's last focused card.
    val movieFocusState = rememberFocusRestorationState<String>()
    // Combines the two per-tab states for the selected sub tab; its registeredRequesters map is
    // looked up by card focus key in the effect below.
    val focusState = focusState(
        uiState.selectedSubTab,
        projectFocusState,
        movieFocusState,
    )
    val horizontalPadding = VIEW_HISTORY_GRID_HORIZONTAL_PADDING
    val watchedLabel = stringResource(R.string.menu_projects)
    // Loading and empty flags describe only the selected sub tab, so a loading movie list does not
    // hide a loaded project list.
    val isContentLoading = rememberContentTabLoading(
        selectedSubTab = uiState.selectedSubTab,
        isProjectsLoading = uiState.isProjectsLoading,
        isMoviesLoading = uiState.isMoviesLoading,
    )
    val isContentEmpty = rememberContentTabEmpty(
        selectedSubTab = uiState.selectedSubTab,
        isProjectsEmpty = uiState.projectItems.isEmpty(),
        isMoviesEmpty = uiState.movieItems.isEmpty(),
    )
    // True only when real cards are on screen; it picks the anchor's fallback between the first
    // card and the state placeholder.
    val shouldApplyFocusToFirstContentItem = !isContentLoading && !isContentEmpty
    // Remembered for the lifetime of this composable, so focus is pushed into the content at most
    // once per successful request.
    val hasRequestedContentFocus = remember { mutableStateOf(false) }

    // Re-runs only when the loading or empty flag changes. Once a request has succeeded, later
    // reload cycles do not steal focus again.
    LaunchedEffect(isContentLoading, isContentEmpty) {
        if (hasRequestedContentFocus.value || isContentLoading || isContentEmpty) return@LaunchedEffect

        // Waits one frame so the just-shown cards have composed and attached their requesters
        // before they are looked up and asked for focus.
        withFrameNanos { }

        // Prefers the requester the first card registered under its focus key. If the list is
        // empty or the key is not registered yet, it falls back to the content requester, which
        // the first card also carries.
        val targetFocusRequester = when (uiState.selectedSubTab) {
            ContentSubTab.PROJECTS -> {
                uiState.projectItems.firstOrNull()
                    ?.let { focusState.registeredRequesters[it.id.toProjectFocusKey()] }
            }

            ContentSubTab.MOVIES -> {
                uiState.movieItems.firstOrNull()
                    ?.let { focusState.registeredRequesters[it.id.toMovieFocusKey()] }
            }
        } ?: contentFocusRequester

        val requested = targetFocusRequester.requestFocus()
        // If the request failed, the flag stays false and the effect tries again the next time the
        // loading or empty flag changes.
        hasRequestedContentFocus.value = requested
    }

    Column(modifier = modifier.fillMaxSize()) {
        // The chip only clears project history, so it shows only on the projects tab once that
        // list has loaded with at least one item.
        val isClearHistoryVisible = !uiState.isProjectsLoading &&
            uiState.selectedSubTab == ContentSubTab.PROJECTS &&
            uiState.projectItems.isNotEmpty()

        ProfileSubTabsRow(
            uiState.selectedSubTab,
            subTabRowFocusRequester,
            anchorFocusRequester,
            subTabFocusRequester,
            projectFocusState,
            movieFocusState,
            onSubTabSelected,
            VIEW_HISTORY_PROJECTS_TAB_KEY,
            VIEW_HISTORY_MOVIES_TAB_KEY,
            isClearHistoryVisible,
            {
                // The context is read here, in the slot's composable scope, because
                // showConfirmDialog needs it inside the non-composable click callback.
                val context = LocalContext.current
                TvFocusableChip(
                    stringResource(R.string.profile_clear_views),
                    {
                        // Clearing is only reported through onClearHistory after the user confirms
                        // the dialog.
                        showConfirmDialog(
                            context,
                            message = context.getString(R.string.profile_clear_views_message),
                            onConfirm = onClearHistory,
                        )
                    },
                    Modifier.focusProperties {
                        // Pins vertical moves out of the chip: up returns to the sub tab row and
                        // down goes to the focus anchor rather than to whatever is nearest on
                        // screen.
                        up = subTabRowFocusRequester
                        down = anchorFocusRequester
                    },
                )
            },
        )

        // The anchor's key matches the first card's focus key, or the tab key when the list is
        // empty, for example "tab:movies" on an empty movie tab. The fallback sends focus to the
        // first card when cards exist and to the state placeholder otherwise.
        FocusRestorationAnchor(
            state = focusState,
            requester = anchorFocusRequester,
            key = when (uiState.selectedSubTab) {
                ContentSubTab.PROJECTS -> uiState.projectItems.firstOrNull()
                    ?.let { item -> item.id.toProjectFocusKey() }
                    ?: VIEW_HISTORY_PROJECTS_TAB_KEY
                ContentSubTab.MOVIES -> uiState.movieItems.firstOrNull()
                    ?.let { item -> item.id.toMovieFocusKey() }
                    ?: VIEW_HISTORY_MOVIES_TAB_KEY
            },
            fallbackRequester = if (shouldApplyFocusToFirstContentItem) {
                contentFocusRequester
            } else {
                stateFocusRequester
            },
        )

        // Animates only sub tab switches, over 200 ms; the loading, empty and content checks
        // inside use the flags computed for the current selection.
        Crossfade(
            targetState = uiState.selectedSubTab,
            animationSpec = tween(
                durationMillis = 200,
                easing = FastOutSlowInEasing,
            ),
            label = "view_history_subtab",
        ) { selectedSubTab ->
            if (isContentLoading) {
                // While loading, the placeholder takes stateFocusRequester, the same requester the
                // anchor falls back to in this case.
                ProfileGridLoadingState(stateFocusRequester, subTabFocusRequester, selectedSubTab)
            } else if (isContentEmpty) {
                // The empty state offers a retry, and it also covers a failed or empty load of the
                // selected tab.
                ProfileHomeEmptyState(
                    stateFocusRequester,
                    subTabFocusRequester,
                    onRetry,
                    alignTop = true,
                    iconRes = R.drawable.ic_profile_views,
                    textRes = R.string.profile_views_empty_text,
                )
            } else {
                // The content lambda switches on the crossfade's own target state, so the outgoing
                // tab keeps rendering its own grid while it fades out.
                when (selectedSubTab) {
                    ContentSubTab.PROJECTS -> {
                        // Projects get the content requester on their first card, which links them
                        // to the focus effect and the anchor fallback above.
                        ProjectHistoryList(
                            items = uiState.projectItems,
                            watchedLabel = watchedLabel,
                            cardUiSpec = projectCardUiSpec,
                            horizontalPadding = horizontalPadding,
                            subTabFocusRequester = subTabFocusRequester,
                            projectFocusState = projectFocusState,
                            onRemoveProject = onRemoveProject,
                            firstContentItemFocusRequester = contentFocusRequester,
                        )
                    }

                    ContentSubTab.MOVIES -> {
                        // Movies are shown the same way as projects, using their own card spec and
                        // restoration state.
                        MovieHistoryGrid(
                            items = uiState.movieItems,
                            cardUiSpec = cardUiSpec,
                            horizontalPadding = horizontalPadding,
                            subTabFocusRequester = subTabFocusRequester,
                            movieFocusState = movieFocusState,
                            firstContentItemFocusRequester = contentFocusRequester,
                            onRemoveMovie = onRemoveMovie,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Whole-screen layout: builds columns, arrangement, focus keys and per-card requesters for the
 * selected sub tab and passes them, with loading, empty and item slots, to SubTabGridScaffold,
 * which places everything in one grid. Project removal focus is handled here with the header
 * requester taken from the shared profile focus state.
 */
@Composable
fun ViewHistoryWholeScreenContent(
    focusState: ProfileFocusState,
    currentTab: ProfileTab,
    uiState: ViewHistoryUiState,
    restoreToContentToken: Long,
    onSubTabSelected: (ContentSubTab) -> Unit,
    onClearHistory: () -> Unit,
    onRemoveProject: (Int) -> Unit,
    onRemoveMovie: (Int) -> Unit,
    onRetry: () -> Unit,
    contentHeader: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    val cardUiSpec = rememberMovieCardUiSpec()
    val projectCardUiSpec = rememberProjectVideoCardUiSpec()
    val projectFocusState = rememberFocusRestorationState<String>()
    val movieFocusState = rememberFocusRestorationState<String>()
    // Used as the project card subtitle whenever a project has no usable name.
    val projectLabel = stringResource(R.string.menu_projects)

    val isContentLoading = rememberContentTabLoading(
        selectedSubTab = uiState.selectedSubTab,
        isProjectsLoading = uiState.isProjectsLoading,
        isMoviesLoading = uiState.isMoviesLoading,
    )
    val isContentEmpty = rememberContentTabEmpty(
        selectedSubTab = uiState.selectedSubTab,
        isProjectsEmpty = uiState.projectItems.isEmpty(),
        isMoviesEmpty = uiState.movieItems.isEmpty(),
    )
    // Same rule as the column layout's anchor key: the first card's key, or the tab key when the
    // list is empty.
    val defaultFocusKey = when (uiState.selectedSubTab) {
        ContentSubTab.PROJECTS -> uiState.projectItems.firstOrNull()
            ?.let { item -> item.id.toProjectFocusKey() }
            ?: VIEW_HISTORY_PROJECTS_TAB_KEY

        ContentSubTab.MOVIES -> uiState.movieItems.firstOrNull()
            ?.let { item -> item.id.toMovieFocusKey() }
            ?: VIEW_HISTORY_MOVIES_TAB_KEY
    }
    // Both tabs use the fixed column count; only the column width changes, taken from the matching
    // card spec. It is recomputed when the tab or either width changes.
    val columns = remember(uiState.selectedSubTab, projectCardUiSpec.cardWidth, cardUiSpec.cardWidth) {
        when (uiState.selectedSubTab) {
            ContentSubTab.PROJECTS -> FixedCountAndSize(
                VIEW_HISTORY_GRID_COLUMNS_COUNT,
                projectCardUiSpec.cardWidth,
            )

            ContentSubTab.MOVIES -> FixedCountAndSize(
                VIEW_HISTORY_GRID_COLUMNS_COUNT,
                cardUiSpec.cardWidth,
            )
        }
    }
    // Project cards start from the left edge while movie cards are centred, both 16 dp apart.
    val horizontalArrangement = if (uiState.selectedSubTab == ContentSubTab.PROJECTS) {
        Arrangement.spacedBy(
            space = 16.dp,
            alignment = Alignment.Start,
        )
    } else {
        Arrangement.spacedBy(
            space = 16.dp,
            alignment = Alignment.CenterHorizontally,
        )
    }

    val context = LocalContext.current
    // Id lists are rebuilt only when the item list instance changes, and they drive the requester
    // maps below.
    val projectIds = remember(uiState.projectItems) { uiState.projectItems.map { it.id } }
    val movieIds = remember(uiState.movieItems) { uiState.movieItems.map { it.id } }
    // One requester per card id. The whole map is replaced whenever the id list changes, so a
    // removed card's requester is dropped and every remaining card gets a new one.
    val projectFocusRequesters = remember(projectIds) {
        projectIds.associateWith { FocusRequester() }
    }
    val movieFocusRequesters = remember(movieIds) {
        movieIds.associateWith { FocusRequester() }
    }

    // Set by a card after it asks for removal. It holds the removed id and the neighbour to focus
    // next, and is cleared after any outcome.
    val pendingFocus = remember { mutableStateOf<PendingProjectFocus?>(null) }
    val headerFocusRequester = focusState.viewHistorySubTabFocusRequester

    // After a project is removed, move focus to a neighbouring card or back to the sub tab
    LaunchedEffect(pendingFocus.value, projectIds) {
        // Keyed on both the pending record and the id list, so it runs once when the removal is
        // reported and again when the updated list arrives.
        val pending = pendingFocus.value ?: return@LaunchedEffect
        // Removal has not reached the list yet; the effect waits, and the projectIds change
        // restarts it.
        if (projectIds.contains(pending.removedItemId)) return@LaunchedEffect

        // Looks the target up in the rebuilt requester map. A missing target id, or an id no
        // longer present, sends focus to the header.
        val targetRequester = pending.targetItemId?.let(projectFocusRequesters::get)
        if (targetRequester == null) {
            headerFocusRequester.requestFocus()
            pendingFocus.value = null
            return@LaunchedEffect
        }

        // Focus is tried up to four times, waiting a frame after each failure so the grid can
        // compose the target card. If every try fails, focus goes to the header.
        repeat(4) {
            if (!targetRequester.requestFocus()) {
                withFrameNanos { }
            } else {
                pendingFocus.value = null
                return@LaunchedEffect
            }
        }

        headerFocusRequester.requestFocus()
        pendingFocus.value = null
    }

    // Simply the selected sub tab; it is passed to the scaffold and used for the chip's visibility
    // check.
    val effectiveSelectedSubTab = uiState.selectedSubTab
    val isClearHistoryVisible = !uiState.isProjectsLoading &&
        effectiveSelectedSubTab == ContentSubTab.PROJECTS &&
        uiState.projectItems.isNotEmpty()
    // Arguments are positional, so their order must match SubTabGridScaffold's parameter list. The
    // trailing lambdas are the chip, the header, the loading slot, the empty slot and the grid
    // item content.
    SubTabGridScaffold(
        focusState,
        currentTab,
        headerFocusRequester,
        restoreToContentToken,
        effectiveSelectedSubTab,
        isContentLoading,
        isContentEmpty,
        defaultFocusKey,
        projectFocusState,
        movieFocusState,
        columns,
        horizontalArrangement,
        onSubTabSelected,
        VIEW_HISTORY_PROJECTS_TAB_KEY,
        VIEW_HISTORY_MOVIES_TAB_KEY,
        isClearHistoryVisible,
        { upFocusRequester, downFocusRequester ->
            TvFocusableChip(
                stringResource(R.string.profile_clear_views),
                {
                    // Captures the context read above the scaffold call for use inside the
                    // non-composable click callback.
                    showConfirmDialog(
                        context,
                        message = context.getString(R.string.profile_clear_views_message),
                        onConfirm = onClearHistory,
                    )
                },
                Modifier.focusProperties {
                    // The scaffold supplies the vertical neighbours, so the chip links up and down
                    // to whatever it places around it.
                    up = upFocusRequester
                    down = downFocusRequester
                },
            )
        },
        contentHeader,
        modifier,
        "view_history",
        { stateFocusRequester, subTabFocusRequester, stateModifier ->
            ProfileGridLoadingState(
                stateFocusRequester,
                subTabFocusRequester,
                uiState.selectedSubTab,
                stateModifier,
                0.dp,
                horizontalAlignment = Alignment.CenterHorizontally,
            )
        },
        { stateFocusRequester, subTabFocusRequester, stateModifier ->
            ProfileHomeEmptyState(
                stateFocusRequester,
                subTabFocusRequester,
                onRetry,
                stateModifier,
                alignTop = true,
                iconRes = R.drawable.ic_profile_views,
                textRes = R.string.profile_views_empty_text,
            )
        },
    ) { contentFocusRequester, subTabFocusRequester ->
        when (uiState.selectedSubTab) {
            // Passes this layout's requester map and pending-focus setter, so removal focus is
            // handled by the effect above rather than inside the item.
            ContentSubTab.PROJECTS -> {
                // Items are keyed by id, so cards keep their state and slots when neighbours are
                // removed.
                itemsIndexed(uiState.projectItems, key = { _, item -> item.id }) { index, item ->
                    ViewHistoryProjectItem(
                        index = index,
                        item = item,
                        columnsCount = VIEW_HISTORY_GRID_COLUMNS_COUNT,
                        watchedLabel = projectLabel,
                        cardUiSpec = projectCardUiSpec,
                        subTabFocusRequester = subTabFocusRequester,
                        cardFocusRequesters = projectFocusRequesters,
                        projectFocusState = projectFocusState,
                        orderedProjectIds = projectIds,
                        onRemoveProject = onRemoveProject,
                        onPendingFocusChange = { pendingFocus.value = it },
                        isFirstItem = index == 0,
                        firstItemFocusRequester = contentFocusRequester,
                        items = uiState.projectItems,
                    )
                }
            }

            // Movie cards here receive this layout's requester map, while the column layout's
            // movie grid passes none.
            ContentSubTab.MOVIES -> {
                // Items are keyed by movie id.
                itemsIndexed(uiState.movieItems, key = { _, movie -> movie.id }) { index, movie ->
                    MovieHistoryItem(
                        index = index,
                        item = movie,
                        columnsCount = VIEW_HISTORY_GRID_COLUMNS_COUNT,
                        cardUiSpec = cardUiSpec,
                        subTabFocusRequester = subTabFocusRequester,
                        movieFocusState = movieFocusState,
                        firstContentItemFocusRequester = contentFocusRequester,
                        onRemoveMovie = onRemoveMovie,
                        cardFocusRequesters = movieFocusRequesters,
                    )
                }
            }
        }
    }
}

/**
 * Lays out movie cards in a fixed-width, fixed-count grid centred horizontally, with items keyed
 * by movie id and only the first card able to take the content requester.
 */
@Composable
private fun MovieHistoryGrid(
    items: List<Movie>,
    cardUiSpec: MovieCardUiSpec,
    horizontalPadding: Dp,
    subTabFocusRequester: FocusRequester,
    movieFocusState: FocusRestorationState<String>,
    firstContentItemFocusRequester: FocusRequester? = null,
    bottomPadding: Dp = 0.dp,
    onRemoveMovie: (Int) -> Unit = {},
) {
    // fillMaxSize already fills the width, and the padding insets the grid by the same amount on
    // both sides.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxSize()
            .padding(start = horizontalPadding, end = horizontalPadding),
    ) {
        // Column sizing is recomputed only when the movie card width changes.
        val columns = remember(cardUiSpec.cardWidth) {
            FixedCountAndSize(
                VIEW_HISTORY_GRID_COLUMNS_COUNT,
                cardUiSpec.cardWidth,
            )
        }
        LazyVerticalGrid(
            columns = columns,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = bottomPadding),
            verticalArrangement = Arrangement.Top,
            horizontalArrangement = Arrangement.spacedBy(
                space = 16.dp,
                alignment = Alignment.CenterHorizontally,
            ),
        ) {
            // Keying by id keeps each card's composition tied to its movie across list changes.
            itemsIndexed(
                items = items,
                key = { _, item -> item.id },
            ) { index, item ->
                MovieHistoryItem(
                    index = index,
                    item = item,
                    columnsCount = VIEW_HISTORY_GRID_COLUMNS_COUNT,
                    cardUiSpec = cardUiSpec,
                    subTabFocusRequester = subTabFocusRequester,
                    movieFocusState = movieFocusState,
                    firstContentItemFocusRequester = firstContentItemFocusRequester,
                    onRemoveMovie = onRemoveMovie,
                )
            }
        }
    }
}

/**
 * Lays out project cards in a left-aligned grid. It owns a requester per project id and a
 * pending-focus record, so that after a removal focus moves to a neighbouring card or back to the
 * sub tab.
 */
@Composable
private fun ProjectHistoryList(
    items: List<ChannelOneView>,
    watchedLabel: String,
    cardUiSpec: MovieCardUiSpec,
    horizontalPadding: Dp,
    subTabFocusRequester: FocusRequester,
    projectFocusState: FocusRestorationState<String>,
    onRemoveProject: (Int) -> Unit,
    firstContentItemFocusRequester: FocusRequester? = null,
    bottomPadding: Dp = 0.dp,
) {
    // Snapshot of ids in display order; the cards use it to find the neighbour of a removed item.
    val orderedProjectIds = remember(items) { items.map { it.id } }
    // New requesters are created for every id whenever the ordered id list changes.
    val cardFocusRequesters = remember(orderedProjectIds) {
        orderedProjectIds.associateWith { FocusRequester() }
    }
    // Written by a card's delete confirmation; read and cleared only by the effect below.
    val pendingDeleteFocus = remember { mutableStateOf<PendingProjectFocus?>(null) }

    // After a project is removed, move focus to a neighbouring card or back to the sub tab
    LaunchedEffect(pendingDeleteFocus.value, orderedProjectIds) {
        // When the record is reported, the list still contains the removed id, so this returns
        // early. The effect runs again once the new items arrive without that id.
        val pending = pendingDeleteFocus.value ?: return@LaunchedEffect
        if (orderedProjectIds.contains(pending.removedItemId)) return@LaunchedEffect

        // The neighbour id is looked up in the rebuilt map. If it is missing, focus falls back to
        // the sub tab row.
        val targetRequester = pending.targetItemId?.let(cardFocusRequesters::get)
        if (targetRequester == null) {
            subTabFocusRequester.requestFocus()
            pendingDeleteFocus.value = null
            return@LaunchedEffect
        }

        // The target card may need a few frames to compose, so up to four attempts are made, one
        // frame apart, before focus goes to the sub tab.
        repeat(4) {
            if (!targetRequester.requestFocus()) {
                withFrameNanos { }
            } else {
                pendingDeleteFocus.value = null
                return@LaunchedEffect
            }
        }

        subTabFocusRequester.requestFocus()
        pendingDeleteFocus.value = null
    }

    // Same fixed count as the movie grid, using the project card width.
    val columns = remember(cardUiSpec.cardWidth) {
        FixedCountAndSize(
            VIEW_HISTORY_GRID_COLUMNS_COUNT,
            cardUiSpec.cardWidth,
        )
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxSize()
            .padding(start = horizontalPadding, end = horizontalPadding),
    ) {
        LazyVerticalGrid(
            columns = columns,
            modifier = Modifier
                .fillMaxSize(),
            contentPadding = PaddingValues(bottom = bottomPadding),
            verticalArrangement = Arrangement.Top,
            horizontalArrangement = Arrangement.spacedBy(
                space = 16.dp,
                alignment = Alignment.Start,
            ),
        ) {
            // Gives each card the ordered ids, the full item list and the shared requester map,
            // which it needs to link up and down neighbours and pick a neighbour after deletion.
            itemsIndexed(items, key = { _, item -> item.id }) { index, item ->
                ViewHistoryProjectItem(
                    index = index,
                    item = item,
                    columnsCount = VIEW_HISTORY_GRID_COLUMNS_COUNT,
                    watchedLabel = watchedLabel,
                    cardUiSpec = cardUiSpec,
                    subTabFocusRequester = subTabFocusRequester,
                    cardFocusRequesters = cardFocusRequesters,
                    projectFocusState = projectFocusState,
                    orderedProjectIds = orderedProjectIds,
                    onRemoveProject = onRemoveProject,
                    onPendingFocusChange = { pendingDeleteFocus.value = it },
                    isFirstItem = index == 0,
                    firstItemFocusRequester = firstContentItemFocusRequester,
                    items = items,
                )
            }
        }
    }
}

/**
 * Shows one project card. Its focus links come from its grid position, a long press removes it
 * with focus follow-up, and a click plays its video.
 */
@Composable
private fun ViewHistoryProjectItem(
    index: Int,
    item: ChannelOneView,
    columnsCount: Int,
    watchedLabel: String,
    cardUiSpec: MovieCardUiSpec,
    subTabFocusRequester: FocusRequester,
    cardFocusRequesters: Map<Int, FocusRequester>,
    projectFocusState: FocusRestorationState<String>,
    orderedProjectIds: List<Int>,
    onRemoveProject: (Int) -> Unit,
    onPendingFocusChange: (PendingProjectFocus) -> Unit,
    isFirstItem: Boolean = false,
    firstItemFocusRequester: FocusRequester? = null,
    items: List<ChannelOneView> = emptyList(),
    onFocused: (() -> Unit)? = null,
) {
    // Zero-based column within the row; with 5 columns, index 7 is column 2 and index 9 is column
    // 4.
    val column = index % columnsCount
    val context = LocalContext.current
    // Edge columns are aligned toward the centre: the first column to the end, the last to the
    // start, middle ones centred. If columnsCount were 1, the first branch would match.
    val itemAlignment = when (column) {
        0 -> Alignment.TopEnd
        columnsCount - 1 -> Alignment.TopStart
        else -> Alignment.TopCenter
    }
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = itemAlignment,
    ) {
        // The item id is passed as the card's index argument.
        val itemId = item.id
        ProjectVideoHistoryCard(
            index = itemId,
            posterUrl = item.video?.image,
            title = item.video?.title ?: item.name,
            subtitle = item.buildProjectCaption(watchedLabel),
            progress = item.getViewedPercentage(),
            durationMs = item.video?.duration?.takeIf { it >= 0L } ?: 0L,
            remainingMs = item.video?.let { video ->
                (video.duration - video.position * 1000L).takeIf { remaining -> remaining >= 0L }
            } ?: 0L,
            spec = cardUiSpec,
            modifier = (
                if (isFirstItem && firstItemFocusRequester != null) {
                    // Only the first card takes the external requester, so the content-level focus
                    // request always lands on the first project.
                    Modifier.focusRequester(firstItemFocusRequester)
                } else {
                    Modifier
                }
                )
                .focusSaveable(
                    key = item.id.toProjectFocusKey(),
                    state = projectFocusState,
                    requester = cardFocusRequesters[item.id],
                )
                .focusProperties {
                    // First-row cards go up to the sub tab. Lower cards go up to the card exactly
                    // one row above, for example index 7 to index 2 with 5 columns.
                    if (index < columnsCount) {
                        up = subTabFocusRequester
                    } else if (items.isNotEmpty()) {
                        val upperItem = items.getOrNull(index - columnsCount)
                        if (upperItem != null) {
                            cardFocusRequesters[upperItem.id]?.let { focusRequester ->
                                up = focusRequester
                            }
                        }
                    }
                    // Down goes to the card one row below only if it exists, for example index 7
                    // to index 12 when the list has at least 13 items; otherwise the default
                    // search is used.
                    if (items.isNotEmpty()) {
                        val nextIndex = index + columnsCount
                        if (nextIndex < items.size) {
                            val nextItem = items.getOrNull(nextIndex)
                            if (nextItem != null) {
                                cardFocusRequesters[nextItem.id]?.let { focusRequester ->
                                    down = focusRequester
                                }
                            }
                        }
                    }
                    // On the first column, left is set to the default search.
                    if (column == 0) {
                        left = FocusRequester.Default
                    }
                    // On the last column, right is cancelled, so focus cannot leave a row sideways
                    // from its last card.
                    if (column == columnsCount - 1) {
                        right = FocusRequester.Cancel
                    }
                }
                .then(
                    if (onFocused != null) {
                        // Optional hook that fires whenever this card or a child holds focus.
                        Modifier.onFocusChanged { state ->
                            if (state.hasFocus) {
                                onFocused()
                            }
                        }
                    } else {
                        Modifier
                    },
                ),
            requester = cardFocusRequesters[item.id],
            onLongClick = {
                DialogBuilder.showViewItemDeleteDialog(context) {
                    // The neighbour is chosen from the ordered ids before removal: the next id, or
                    // the previous one for the last card. With ids [10, 20, 30], removing 20
                    // targets 30, removing 30 targets 20, and a single card targets null.
                    val removedIndex = orderedProjectIds.indexOf(item.id)
                    val targetItemId = orderedProjectIds.getOrNull(removedIndex + 1)
                        ?: orderedProjectIds.getOrNull(removedIndex - 1)
                    // Removal is requested first. The pending record then lets the owning layout
                    // wait until the list no longer contains this id before moving focus.
                    onRemoveProject(item.id)
                    onPendingFocusChange(
                        PendingProjectFocus(
                            removedItemId = item.id,
                            targetItemId = targetItemId,
                        ),
                    )
                }
            },
            onClick = {
                item.video?.let { video ->
                    PlayerActivity.play(
                        ChannelOneVideoProvider(video, isForcedContinueVideo = true),
                        context,
                    )
                }
            },
        )
    }
}

/**
 * Uses the project name as the caption, falling back to the given label when the name is null,
 * empty or only whitespace.
 */
private fun ChannelOneView.buildProjectCaption(watchedLabel: String): String {
    val rawName = name
    if (rawName == null) return watchedLabel
    return if (rawName.isBlank()) {
        watchedLabel
    } else {
        rawName
    }
}

/**
 * Card focus keys are strings, so they can share one restoration state with the tab keys.
 */
private fun Int.toProjectFocusKey(): String = projectFocusKey(this)

/**
 * Movie counterpart of the project key, used for movie card lookups.
 */
private fun Int.toMovieFocusKey(): String = movieFocusKey(this)
