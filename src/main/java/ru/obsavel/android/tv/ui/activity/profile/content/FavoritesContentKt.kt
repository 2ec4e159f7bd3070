/*
 * Builds the Compose TV screens for the profile favorites section, which has two sub-tabs, project
 * videos and movies. They can be shown inside the profile content area (FavoritesContent) or
 * through the whole-screen SubTabGridScaffold (FavoritesWholeScreenContent). Both entry points
 * work out loading and empty flags for the selected sub-tab and a focus key taken from the first
 * item, or a tab key constant when the list is empty. They then show a loading view, an empty view
 * or a five-column grid. Grid items save their keys into a per-sub-tab FocusRestorationState,
 * which the initial-focus logic reads. Clearing all favorites and removing one go through
 * showFavoritesConfirmDialog.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import ru.obsavel.android.dao.storage.ChannelOneFavorite
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.channelOne.project.ChannelOneVideoProvider
import ru.obsavel.android.tv.ui.activity.profile.ContentSubTab
import ru.obsavel.android.tv.ui.activity.profile.FavoritesUiState
import ru.obsavel.android.tv.ui.activity.profile.ProfileFocusState
import ru.obsavel.android.tv.ui.activity.profile.ProfileTab
import ru.obsavel.android.tv.ui.activity.profile.focusState
import ru.obsavel.android.tv.ui.fragment.moviecollection.FixedCountAndSize
import ru.obsavel.android.tv.ui.fragment.moviecollection.MovieCardUiSpec
import ru.obsavel.android.tv.ui.fragment.moviecollection.ProjectVideoHistoryCard
import ru.obsavel.android.tv.ui.fragment.moviecollection.rememberMovieCardUiSpec
import ru.obsavel.android.tv.ui.fragment.moviecollection.rememberProjectVideoCardUiSpec
import ru.obsavel.android.tv.ui.util.FocusRestorationAnchor
import ru.obsavel.android.tv.ui.util.FocusRestorationState
import ru.obsavel.android.tv.ui.util.focusSaveable
import ru.obsavel.android.tv.ui.util.rememberFocusRestorationState

/**
 * Focus key for the projects sub-tab; also stands in as the first focus key when the project list
 * is empty.
 */
const val FAVORITES_PROJECTS_TAB_KEY: String = "favorites:tab:projects"

/**
 * Focus key for the movies sub-tab; also stands in as the first focus key when the movie list is
 * empty.
 */
const val FAVORITES_MOVIES_TAB_KEY: String = "favorites:tab:movies"

/**
 * Applied to both the start and end sides of every favorites grid.
 */
val FAVORITES_GRID_HORIZONTAL_PADDING: Dp = 24.dp

/**
 * Sets both the grid cell count and the index arithmetic in FavoritesProjectItem (column = index %
 * 5, vertical neighbour = index ± 5), so the layout and focus moves stay in step.
 */
const val FAVORITES_GRID_COLUMNS_COUNT: Int = 5

/**
 * Shows a cancelable dialog with the given message and calls onConfirm only from the positive
 * button; the negative button and a back press just close it without calling anything.
 */
public fun showFavoritesConfirmDialog(context: Context, message: String, onConfirm: () -> Unit): Unit {
  val dialog: AlertDialog = AlertDialog.Builder(context, R.style.TV_Theme_AppCompat_Dialog_Alert).setMessage(message).setCancelable(true).setPositiveButton(R.string.yes) { _, _ -> onConfirm() }.setNegativeButton(R.string.cancel) { d, _ -> d?.dismiss() }.create()
  // The negative button gets the initial focus so a stray click does not confirm.
  dialog.setOnShowListener { _ ->
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).apply {
      // Focusable in touch mode as well, so requestFocus can succeed even when the device is in
      // touch mode.
      isFocusable = true
      isFocusableInTouchMode = true
      requestFocus()
    }
  }
  // The show listener is attached before show(), so the focus move runs the first time the dialog
  // appears.
  dialog.show()
}

/**
 * Delegates to ProfileHomeEmptyState and turns isFavoritesContent into its alignTop flag.
 */
@Composable
public fun FavoritesEmptyState(
  subTabRequester: FocusRequester,
  contentRequester: FocusRequester,
  onOpenHome: () -> Unit,
  modifier: Modifier = Modifier,
  isFavoritesContent: Boolean = false,
): Unit = ProfileHomeEmptyState(subTabRequester, contentRequester, onOpenHome, modifier, alignTop = isFavoritesContent)

/**
 * Profile-area variant. Loading, empty and grid views are swapped in a Crossfade keyed on the
 * sub-tab, and focus moves into the content once, after the first frame in which the selected
 * sub-tab is neither loading nor empty.
 */
@Composable
public fun FavoritesContent(
  state: FavoritesUiState,
  subTabRequester: FocusRequester,
  tabRequester: FocusRequester,
  sidebarRequester: FocusRequester,
  contentRequester: FocusRequester,
  onSubTabSelected: (ContentSubTab) -> Unit,
  onClearFavorites: () -> Unit,
  onRemoveProjectFavorite: (String) -> Unit,
  onRemoveMovieFavorite: (Int) -> Unit,
  onOpenHome: () -> Unit,
  modifier: Modifier = Modifier,
): Unit {
  val context: Context = LocalContext.current
  val projectsCardUiSpec: MovieCardUiSpec = rememberProjectVideoCardUiSpec()
  val moviesCardUiSpec: MovieCardUiSpec = rememberMovieCardUiSpec()
  // Focus target given to the loading and empty views; it is also the anchor fallback while either
  // view is showing.
  val projectsContentRequester: FocusRequester = remember{
    FocusRequester()
  }
  val projectsFocusRestorationState: FocusRestorationState<String> = rememberFocusRestorationState()
  val moviesFocusRestorationState: FocusRestorationState<String> = rememberFocusRestorationState()
  // The restoration state of whichever sub-tab is selected; initial focus and the anchor both read
  // from it.
  val activeFocusState: FocusRestorationState<String> = focusState(state.selectedSubTab, projectsFocusRestorationState, moviesFocusRestorationState)
  val gridHorizontalPadding: Dp = FAVORITES_GRID_HORIZONTAL_PADDING
  val isLoading: Boolean = rememberContentTabLoading(state.selectedSubTab, state.isProjectsLoading, state.isMoviesLoading)
  val isEmpty: Boolean = rememberContentTabEmpty(state.selectedSubTab, state.projectItems.isEmpty(), state.movieItems.isEmpty())
  // Remembered so the initial focus move happens once; it stays false while requestFocus fails, so
  // a later change of isLoading or isEmpty tries again.
  var hasRequestedInitialFocus: Boolean by remember { mutableStateOf(false) }
  // For example, on the movies sub-tab with a first movie whose id is 42, the key is "42"; with no
  // movies it is FAVORITES_MOVIES_TAB_KEY.
  val firstFocusKey: String = when (state.selectedSubTab) {
    ContentSubTab.PROJECTS -> state.projectItems.firstOrNull()?.videoIdentifier ?: FAVORITES_PROJECTS_TAB_KEY
    ContentSubTab.MOVIES -> state.movieItems.firstOrNull()?.id?.toString() ?: FAVORITES_MOVIES_TAB_KEY
  }
  // Restarts whenever isLoading or isEmpty changes, for example when loading flips from true to
  // false.
  LaunchedEffect(isLoading, isEmpty) {
    if (hasRequestedInitialFocus || isLoading || isEmpty) return@LaunchedEffect
    // Wait one frame before moving the focus into the content.
    withFrameNanos {  }
    // Uses the first item's requester if that card has already registered it; otherwise it falls
    // back to the tab requester.
    val target: FocusRequester = activeFocusState.registeredRequesters[firstFocusKey] ?: tabRequester
    // requestFocus reports success, and only a success marks the initial request as done.
    hasRequestedInitialFocus = target.requestFocus()
  }
  // Same rule as firstFocusKey, so the anchor restores focus to the first item of the selected
  // sub-tab.
  val restorationKey: String = when (state.selectedSubTab) {
    ContentSubTab.PROJECTS -> state.projectItems.firstOrNull()?.videoIdentifier ?: FAVORITES_PROJECTS_TAB_KEY
    ContentSubTab.MOVIES -> state.movieItems.firstOrNull()?.id?.toString() ?: FAVORITES_MOVIES_TAB_KEY
  }
  Column(
    modifier = modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // visible is true only on the projects sub-tab once projects have loaded and the list is not
    // empty.
    ProfileSubTabsRow(
      selectedTab = state.selectedSubTab,
      upRequester = subTabRequester,
      downRequester = sidebarRequester,
      selectedRequester = contentRequester,
      projectsState = projectsFocusRestorationState,
      moviesState = moviesFocusRestorationState,
      onTabSelected = onSubTabSelected,
      projectsKey = FAVORITES_PROJECTS_TAB_KEY,
      moviesKey = FAVORITES_MOVIES_TAB_KEY,
      visible = !state.isProjectsLoading && state.selectedSubTab == ContentSubTab.PROJECTS && state.projectItems.isNotEmpty(),
      trailingContent = {
        TvFocusableChip(text = stringResource(R.string.profile_clear_favorites), modifier = Modifier.focusProperties {
          // Up and down from the clear chip go to the sub-tab requester and the sidebar requester.
          up = subTabRequester
          down = sidebarRequester
        }, onClick = { showFavoritesConfirmDialog(context, context.getString(R.string.profile_clear_favorites_message), onClearFavorites) })
      }
    )
    // While loading or empty there is no grid card to restore, so the fallback is
    // projectsContentRequester, which those views receive; otherwise the fallback is the tab
    // requester.
    FocusRestorationAnchor(state = activeFocusState, requester = sidebarRequester, key = restorationKey, fallbackRequester = when {
      isLoading || isEmpty -> projectsContentRequester
      else -> tabRequester
    })
    // Fades over 200 ms between sub-tabs; the grid chosen inside follows the animated subTab
    // value.
    Crossfade(
      targetState = state.selectedSubTab,
      animationSpec = tween(200, easing = FastOutSlowInEasing),
      label = "favorites_subtab"
    ) { subTab ->
      when {
        // Both the loading view and the empty view get projectsContentRequester as their first
        // requester, matching the anchor fallback.
        isLoading -> ProfileGridLoadingState(projectsContentRequester, contentRequester, subTab)
        isEmpty -> FavoritesEmptyState(projectsContentRequester, contentRequester, onOpenHome, isFavoritesContent = true)
        else -> when (subTab) {
          ContentSubTab.PROJECTS -> FavoritesProjectGrid(state.projectItems, projectsCardUiSpec, gridHorizontalPadding, contentRequester, projectsFocusRestorationState, onRemoveProjectFavorite)
          ContentSubTab.MOVIES -> FavoritesMovieGrid(state.movieItems, moviesCardUiSpec, gridHorizontalPadding, contentRequester, moviesFocusRestorationState, onRemoveMovieFavorite = onRemoveMovieFavorite)
        }
      }
    }
  }
}

/**
 * Lazy grid of favorite movies with five fixed-width columns, centred 16 dp spacing and cards
 * keyed by movie id.
 */
@Composable
internal fun FavoritesMovieGrid(
  movieItems: List<Movie>,
  moviesCardUiSpec: MovieCardUiSpec,
  gridHorizontalPadding: Dp,
  subTabRequester: FocusRequester,
  moviesFocusRestorationState: FocusRestorationState<String>,
  tabId: FocusRequester? = null,
  bottomScrollPadding: Dp = 0.dp,
  onRemoveMovieFavorite: (Int) -> Unit = {},
): Unit {
  // Cells are rebuilt only when the card width changes.
  val gridColumns: FixedCountAndSize = remember(moviesCardUiSpec.cardWidth){
    FixedCountAndSize(FAVORITES_GRID_COLUMNS_COUNT, moviesCardUiSpec.cardWidth)
  }
  // A zero or negative bottomScrollPadding gives the Box no bottom padding.
  val contentPadding: Dp = if(bottomScrollPadding > 0.dp) bottomScrollPadding else 0.dp
  Box(modifier = Modifier.fillMaxWidth().fillMaxSize().padding(start = gridHorizontalPadding, top = 0.dp, end = gridHorizontalPadding, bottom = contentPadding), contentAlignment = Alignment.TopStart) {
    LazyVerticalGrid(columns = gridColumns, modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = bottomScrollPadding), verticalArrangement = Arrangement.Top, horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally)) {
      // Movie ids act as lazy grid keys, so they must be unique in the list.
      itemsIndexed(items = movieItems, key = { _, movie -> movie.id }) { index, movie ->
        FavoritesMovieItem(index, movie, FAVORITES_GRID_COLUMNS_COUNT, moviesCardUiSpec, subTabRequester, moviesFocusRestorationState, tabId, onRemoveMovieFavorite)
      }
    }
  }
}

/**
 * Lazy grid of favorite projects with start-aligned spacing. Items get an empty requester map and
 * requestFocus = false, so tabId is never attached and only the first row gets an explicit up
 * target.
 */
@Composable
internal fun FavoritesProjectGrid(
  projectItems: List<ChannelOneFavorite>,
  projectsCardUiSpec: MovieCardUiSpec,
  gridHorizontalPadding: Dp,
  subTabRequester: FocusRequester,
  projectsFocusRestorationState: FocusRestorationState<String>,
  onRemoveProjectFavorite: (String) -> Unit,
  tabId: FocusRequester? = null,
  bottomScrollPadding: Dp = 0.dp,
): Unit {
  val gridColumns: FixedCountAndSize = remember(projectsCardUiSpec.cardWidth){
    FixedCountAndSize(FAVORITES_GRID_COLUMNS_COUNT, projectsCardUiSpec.cardWidth)
  }
  Box(modifier = Modifier.fillMaxWidth().fillMaxSize().padding(start = gridHorizontalPadding, end = gridHorizontalPadding), contentAlignment = Alignment.TopStart) {
    LazyVerticalGrid(columns = gridColumns, modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = bottomScrollPadding), verticalArrangement = Arrangement.Top, horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start)) {
      // videoIdentifier is the lazy grid key and must be unique in the list.
      itemsIndexed(items = projectItems, key = { _, favorite -> favorite.videoIdentifier }) { index, favorite ->
        FavoritesProjectItem(index, favorite, FAVORITES_GRID_COLUMNS_COUNT, projectsCardUiSpec, subTabRequester, focusRequesterById = emptyMap(), onRemoveFavorite = onRemoveProjectFavorite, requestFocus = false, focusTarget = tabId, items = projectItems, focusState = projectsFocusRestorationState)
      }
    }
  }
}

/**
 * One project favorite card placed in a grid cell. Click plays the video through PlayerActivity;
 * long click asks before calling onRemoveFavorite with the video identifier. Focus neighbours come
 * from the requester map and item list.
 */
@Composable
internal fun FavoritesProjectItem(
  index: Int,
  favorite: ChannelOneFavorite,
  columns: Int,
  spec: MovieCardUiSpec,
  subTabRequester: FocusRequester,
  focusRequesterById: Map<String, FocusRequester>,
  focusState: FocusRestorationState<String>,
  onRemoveFavorite: (String) -> Unit,
  requestFocus: Boolean = false,
  focusTarget: FocusRequester? = null,
  items: List<ChannelOneFavorite> = emptyList(),
  onFocused: (() -> Unit)? = null,
): Unit {
  // For example, index 7 with 5 columns gives column 2, which lands in the centre branch below.
  val column: Int = index % columns
  val context: Context = LocalContext.current
  // The first column's card hugs the end of its cell, the last column's card hugs the start and
  // middle cards are centred, which pulls the outer cards toward the middle.
  val rowAlignment: Alignment = when (column) {
    0 -> Alignment.TopEnd
    columns - 1 -> Alignment.TopStart
    else -> Alignment.TopCenter
  }
  Box(modifier = Modifier.fillMaxWidth(), contentAlignment = rowAlignment) {
    // Progress, duration and remaining time are passed as zero. The external focusTarget is
    // attached only when requestFocus is set. focusSaveable registers the card under its video
    // identifier.
    ProjectVideoHistoryCard(index = favorite.video.id, posterUrl = favorite.video.image, title = favorite.video.title, subtitle = favorite.video.show?.name ?: "", progress = 0, durationMs = 0L, remainingMs = 0L, spec = spec, modifier = Modifier.then(other = if(requestFocus && focusTarget != null) Modifier.focusRequester(focusRequester = focusTarget) else Modifier).focusSaveable(key = favorite.videoIdentifier, state = focusState, requester = focusRequesterById[favorite.videoIdentifier]).focusProperties {
      // The first row goes up to the sub-tab requester. Other rows go up to the card one row
      // above, for example index 6 to index 1, but only if that card's requester is in the map.
      if(index < columns) up = subTabRequester
      else if(items.isNotEmpty()) items.getOrNull(index - columns)?.videoIdentifier?.let { upId -> focusRequesterById[upId]?.let { up = it } }
      if(items.isNotEmpty()) {
        val downIndex: Int = index + columns
        // Down is set only when a card exists one row below; with 12 items, index 8 would look for
        // 13 and sets nothing.
        if(downIndex < items.size) items.getOrNull(downIndex)?.videoIdentifier?.let { downId -> focusRequesterById[downId]?.let { down = it } }
      }
      // Left from the first column keeps the default focus search, and right from the last column
      // is cancelled so focus does not leave the grid sideways.
      if(column == 0) left = FocusRequester.Default
      if(column == columns - 1) right = FocusRequester.Cancel
    }.then(if(onFocused != null) Modifier.onFocusChanged { if(it.hasFocus) onFocused() } else Modifier), onClick = { PlayerActivity.play(ChannelOneVideoProvider(favorite.video), context) }, onLongClick = { showFavoritesConfirmDialog(context, context.getString(R.string.profile_remove_favorite_message)) { onRemoveFavorite(favorite.videoIdentifier) } })
  }
}

/**
 * Whole-screen variant. It hands loading, empty and grid content to SubTabGridScaffold, with
 * per-sub-tab cell widths and spacing, and gives project cards stable per-id requesters for
 * vertical moves.
 */
@Composable
public fun FavoritesWholeScreenContent(
  focusState: ProfileFocusState,
  selectedTab: ProfileTab,
  state: FavoritesUiState,
  tabId: Long,
  onSubTabSelected: (ContentSubTab) -> Unit,
  onClearFavorites: () -> Unit,
  onRemoveProjectFavorite: (String) -> Unit,
  onRemoveMovieFavorite: (Int) -> Unit,
  onMovieFocused: (Int) -> Unit,
  onOpenHome: () -> Unit,
  subTabsRow: @Composable () -> Unit,
  modifier: Modifier = Modifier,
): Unit {
  val context: Context = LocalContext.current
  val projectsCardUiSpec: MovieCardUiSpec = rememberProjectVideoCardUiSpec()
  val moviesCardUiSpec: MovieCardUiSpec = rememberMovieCardUiSpec()
  val projectsFocusRestorationState: FocusRestorationState<String> = rememberFocusRestorationState()
  val moviesFocusRestorationState: FocusRestorationState<String> = rememberFocusRestorationState()
  // Id lists are remembered per item list, so the requester maps below are rebuilt only when that
  // list changes and requesters stay stable across recompositions.
  val projectIds: List<String> = remember(state.projectItems){
    state.projectItems.map{ it.videoIdentifier }
  }
  val movieIds: List<Int> = remember(state.movieItems){
    state.movieItems.map{ it.id }
  }
  // One FocusRequester per project id; FavoritesProjectItem reads it for its own card and for its
  // up and down neighbours.
  val projectFocusRequesterById: Map<String, FocusRequester> = remember(projectIds){
    projectIds.associateWith { FocusRequester() }
  }
  val movieFocusRequesterById: Map<Int, FocusRequester> = remember(movieIds){
    movieIds.associateWith { FocusRequester() }
  }
  val isLoading: Boolean = rememberContentTabLoading(state.selectedSubTab, state.isProjectsLoading, state.isMoviesLoading)
  val isEmpty: Boolean = rememberContentTabEmpty(state.selectedSubTab, state.projectItems.isEmpty(), state.movieItems.isEmpty())
  val firstFocusKey: String = when (state.selectedSubTab) {
    ContentSubTab.PROJECTS -> state.projectItems.firstOrNull()?.videoIdentifier ?: FAVORITES_PROJECTS_TAB_KEY
    ContentSubTab.MOVIES -> state.movieItems.firstOrNull()?.id?.toString() ?: FAVORITES_MOVIES_TAB_KEY
  }
  // Column width follows the selected sub-tab's card spec, with five columns in both cases.
  val gridCells: FixedCountAndSize = remember(state.selectedSubTab, projectsCardUiSpec.cardWidth, moviesCardUiSpec.cardWidth){
    when (state.selectedSubTab) {
      ContentSubTab.PROJECTS -> FixedCountAndSize(FAVORITES_GRID_COLUMNS_COUNT, projectsCardUiSpec.cardWidth)
      ContentSubTab.MOVIES -> FixedCountAndSize(FAVORITES_GRID_COLUMNS_COUNT, moviesCardUiSpec.cardWidth)
    }
  }
  // Projects are spaced from the start and movies are centred, the same as the two standalone
  // grids.
  val horizontalArrangement: Arrangement.Horizontal = when (state.selectedSubTab){
    ContentSubTab.PROJECTS -> Arrangement.spacedBy(16.dp, Alignment.Start)
    ContentSubTab.MOVIES -> Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally)
  }
  // projectsFocusTarget uses the same condition as the row visibility in FavoritesContent:
  // projects sub-tab, loaded, not empty.
  SubTabGridScaffold(focusState = focusState, selectedTab = selectedTab, subTabFocusRequester = focusState.favoritesSubTabFocusRequester, tabId = tabId, selectedSubTab = state.selectedSubTab, isLoading = isLoading, isEmpty = isEmpty, firstFocusKey = firstFocusKey, projectsFocusRestorationState = projectsFocusRestorationState, moviesFocusRestorationState = moviesFocusRestorationState, gridCells = gridCells, horizontalArrangement = horizontalArrangement, onSubTabSelected = onSubTabSelected, projectsTabKey = FAVORITES_PROJECTS_TAB_KEY, moviesTabKey = FAVORITES_MOVIES_TAB_KEY, projectsFocusTarget = !state.isProjectsLoading && state.selectedSubTab == ContentSubTab.PROJECTS && state.projectItems.isNotEmpty(), trailingActions = { upRequester, downRequester ->
    TvFocusableChip(text = stringResource(R.string.profile_clear_favorites), modifier = Modifier.focusProperties {
      up = upRequester
      down = downRequester
    }, onClick = { showFavoritesConfirmDialog(context, context.getString(R.string.profile_clear_favorites_message), onClearFavorites) })
  }, subTabsRow = subTabsRow, modifier = modifier, sectionKey = "favorites", loadingContent = { subTabFocus, subTabTabId, subTabModifier -> ProfileGridLoadingState(subTabFocus, subTabTabId, state.selectedSubTab, subTabModifier) }, emptyContent = { subTabFocus, subTabTabId, subTabModifier -> FavoritesEmptyState(subTabFocus, subTabTabId, onOpenHome, subTabModifier, true) }, gridContent = { subTabFocus, subTabTabId ->
    when (state.selectedSubTab) {
      // Only the first project card (index 0) attaches the scaffold's subTabFocus requester, so
      // the scaffold can move focus into the grid through it.
      ContentSubTab.PROJECTS -> itemsIndexed(items = state.projectItems, key = { _, favorite -> favorite.videoIdentifier }) { index, favorite ->
        FavoritesProjectItem(index = index, favorite = favorite, columns = FAVORITES_GRID_COLUMNS_COUNT, spec = projectsCardUiSpec, subTabRequester = subTabTabId, focusRequesterById = projectFocusRequesterById, focusState = projectsFocusRestorationState, onRemoveFavorite = onRemoveProjectFavorite, requestFocus = index == 0, focusTarget = subTabFocus, items = state.projectItems)
      }
      // Movie cards also get onMovieFocused, which is used only in this variant.
      ContentSubTab.MOVIES -> itemsIndexed(items = state.movieItems, key = { _, movie -> movie.id }) { index, movie ->
        FavoritesMovieItem(index, movie, FAVORITES_GRID_COLUMNS_COUNT, moviesCardUiSpec, subTabTabId, moviesFocusRestorationState, subTabFocus, onRemoveMovieFavorite, onMovieFocused)
      }
    }
  })
}
