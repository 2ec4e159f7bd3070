/*
 * Lays out the TV profile screen: a tab row plus the selected tab's content, with focus moving
 * between them and load readiness traced per tab. ProfileScreen maps each tab to a
 * ProfileContentPlacement. ProfileContentShell then stacks the tab row over the content in a
 * Column or a LazyColumn, or hands the whole layout to the content composable, which gets the tab
 * row through a slot lambda. All of them share one ProfileFocusState, which holds the tab
 * requesters and the last focused area. tabRowHiddenManualRequestVersion is a token: each new
 * nonzero value asks the screen to put focus back in the last focused area. The grid scaffolds and
 * PositionFocusedItemInLazyLayout control where a focused item lands when a lazy layout scrolls.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.profile.content.DevicesContent
import ru.obsavel.android.tv.ui.activity.profile.content.FavoritesWholeScreenContent
import ru.obsavel.android.tv.ui.activity.profile.content.InteractiveWholeScreenContent
import ru.obsavel.android.tv.ui.activity.profile.content.PurchasesWholeScreenContent
import ru.obsavel.android.tv.ui.activity.profile.content.SubscriptionsContent
import ru.obsavel.android.tv.ui.activity.profile.content.UserInfoContent
import ru.obsavel.android.tv.ui.activity.profile.content.ViewHistoryWholeScreenContent
import ru.obsavel.android.tv.ui.util.FocusRestorationState
import ru.obsavel.android.tv.ui.util.NoOpListPrefetch

/**
 * These fractions feed PositionFocusedItemInLazyLayout. The parent fraction is measured along the
 * viewport and the child fraction along the focused item. For lists, with a 1000px viewport and a
 * 200px item, the item's leading edge lands at 0.38*1000 - 0.5*200 = 280px.
 */
private const val INTERACTIVE_PARENT_FOCUS_FRACTION = 0.38f
private const val INTERACTIVE_CHILD_FOCUS_FRACTION = 0.5f
/**
 * For whole-screen grids, the child fraction is 0, so the focused item's leading edge lands at 12%
 * of the viewport, for example 120px of 1000px.
 */
private const val WHOLE_SCREEN_GRID_PARENT_FOCUS_FRACTION = 0.12f
private const val WHOLE_SCREEN_GRID_CHILD_FOCUS_FRACTION = 0f

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ProfileScreen(
    tab: ProfileTab,
    state: ProfileScreenState,
    subscriptionsState: SubscriptionsUiState,
    viewHistoryState: ViewHistoryUiState,
    favoritesState: FavoritesUiState,
    purchasesState: PurchasesUiState,
    interactiveState: InteractiveUiState,
    devicesState: DevicesUiState,
    callbacks: ProfileCallbacks,
    focusState: ProfileFocusState,
    tabRowHiddenManualRequestVersion: Long = 1L,
) {
    // LaunchedEffects keyed on other values read this state, so they see the latest focus area
    // without restarting when the area changes.
    val currentLastFocusedArea = rememberUpdatedState(focusState.lastFocusedArea)
    val listPrefetchStrategy = NoOpListPrefetch.INSTANCE
    // Each list tab keeps its own state for the lifetime of this composable, so its scroll
    // position survives switching to another tab and back.
    val subscriptionsListState = rememberLazyListState(prefetchStrategy = listPrefetchStrategy)
    val interactiveListState = rememberLazyListState(prefetchStrategy = listPrefetchStrategy)
    // The tab row is created once as movable content, so its composition and inner state move with
    // it when it changes host. The host is the shell for some tabs and a content header slot for
    // others. Because of the keyless remember, focusState and callbacks are captured from the
    // first composition.
    val movableTabContent = remember {
        movableContentOf { currentState: ProfileScreenState, currentTab: ProfileTab, trailingNavigationFocusRequester: FocusRequester ->
            ProfileTabRow(
                screenState = currentState,
                selectedTab = currentTab,
                onTabSelected = remember(focusState, callbacks) {
                    { selected -> focusState.selectTabFromTabRow(selected, callbacks.selectTab) }
                },
                tabFocusRequesters = focusState.tabFocusRequesters,
                listState = focusState.tabRowScrollState,
                contentNavigationFocusRequester = trailingNavigationFocusRequester,
                modifier = Modifier.fillMaxWidth(),
                onTabFocused = remember(focusState) {
                    { focusedTab -> focusState.onTabFocusedFromTabRow(focusedTab) }
                },
            )
        }
    }
    // Pinned puts a fixed tab row over a box that fills the rest of the screen. LazyList scrolls
    // the tab row and the content together as two items. DelegatedLazyGrid leaves both the tab row
    // and the content to the tab's own composable.
    val placement = when (tab) {
        ProfileTab.PROFILE,
        ProfileTab.DEVICES,
        ProfileTab.LOGOUT,
        -> ProfileContentPlacement.Pinned
        ProfileTab.SUBSCRIPTIONS -> ProfileContentPlacement.LazyList(subscriptionsListState)
        ProfileTab.INTERACTIVE -> ProfileContentPlacement.LazyList(interactiveListState)
        ProfileTab.VIEWS,
        ProfileTab.FAVORITES,
        ProfileTab.PURCHASES,
        -> ProfileContentPlacement.DelegatedLazyGrid
    }
    // This is the requester the tab row moves to when navigating down into the content. It is
    // handed to the movable tab row as its content navigation target.
    val tabRowNavigationRequester = focusState.tabRowNavigationFocusRequester(tab)
    
    // Profiling tracking
    val traceSection = when (tab) {
        ProfileTab.PROFILE -> null
        ProfileTab.DEVICES -> "profile:devices"
        ProfileTab.LOGOUT -> null
        ProfileTab.VIEWS -> "profile:views"
        ProfileTab.FAVORITES -> "profile:favorites"
        ProfileTab.PURCHASES -> "profile:purchases"
        ProfileTab.SUBSCRIPTIONS -> "profile:subscriptions"
        ProfileTab.INTERACTIVE -> "profile:interactive"
    }
    // LOGOUT has no data, so it counts as loaded at once.
    val selectedTabHasLoaded = when (tab) {
        ProfileTab.PROFILE -> state.hasLoaded
        ProfileTab.DEVICES -> devicesState.hasLoaded
        ProfileTab.LOGOUT -> true
        ProfileTab.VIEWS -> viewHistoryState.hasLoaded
        ProfileTab.FAVORITES -> favoritesState.hasLoaded
        ProfileTab.PURCHASES -> purchasesState.hasLoaded
        ProfileTab.SUBSCRIPTIONS -> subscriptionsState.hasLoaded
        ProfileTab.INTERACTIVE -> interactiveState.hasLoaded
    }
    // The overall screen trace ends only after the first frame has been produced, not at first
    // composition.
    LaunchedEffect(Unit) {
        withFrameNanos {}
        ProfileReadyTrace.end()
    }
    // This runs on the initial tab and again on every tab change. It starts the tab's trace before
    // asking the callbacks to load that tab's data.
    LaunchedEffect(tab) {
        traceSection?.let(ProfileReadyTrace::beginTab)
        callbacks.loadSelectedTabData(tab)
    }
    // Keyed on both values, so it runs again when hasLoaded turns true. The one-frame wait ends
    // the trace after the loaded content has had a frame to draw. If data was already loaded when
    // the tab opened, the trace ends after one frame.
    LaunchedEffect(tab, selectedTabHasLoaded) {
        val section = traceSection ?: return@LaunchedEffect
        if (!selectedTabHasLoaded) return@LaunchedEffect
        withFrameNanos {}
        ProfileReadyTrace.endTab(section)
    }
    // A pending tab focus is honoured only when it names the tab now shown and the user was last
    // in the tab row. In any other case the pending request is left untouched.
    LaunchedEffect(tab, focusState.pendingTabFocus) {
        val requestedTab = focusState.pendingTabFocus ?: return@LaunchedEffect
        if (tab != requestedTab) return@LaunchedEffect
        if (currentLastFocusedArea.value != FocusArea.TAB_ROW) return@LaunchedEffect
        val requester = focusState.tabFocusRequesters[requestedTab] ?: return@LaunchedEffect
        // The requester may not be attached yet in the frame the tab switches, so one retry after
        // the next frame is allowed.
        if (requestFocusWithRetry(requester)) {
            focusState.onTabFocusedFromTabRow(requestedTab)
        }
    }
    // Zero means no request. The default is 1L, so the first composition also restores focus
    // unless the caller passes 0.
    LaunchedEffect(tabRowHiddenManualRequestVersion) {
        if (tabRowHiddenManualRequestVersion == 0L) return@LaunchedEffect
        when (currentLastFocusedArea.value) {
            FocusArea.TAB_ROW -> {
                // A tab that is scrolled out of the lazy tab row may have no attached focus
                // target, so the row is scrolled to it before focus is requested. getValue throws
                // if lastFocusedTab has no requester.
                val lastFocusedIndex = ProfileTab.entries.indexOf(focusState.lastFocusedTab)
                val isLastFocusedVisible = focusState.tabRowScrollState.layoutInfo.visibleItemsInfo
                    .any { it.index == lastFocusedIndex }
                if (lastFocusedIndex >= 0 && !isLastFocusedVisible) {
                    focusState.tabRowScrollState.scrollToItem(lastFocusedIndex)
                }
                focusState.tabFocusRequesters.getValue(focusState.lastFocusedTab).requestFocus()
            }
            // Grid tabs restore focus themselves from the request version passed to them below, so
            // only the other placements are handled here.
            FocusArea.CONTENT -> {
                if (placement !is ProfileContentPlacement.DelegatedLazyGrid) {
                    focusState.contentNavigationRequester(tab).requestFocus()
                }
            }
        }
    }
    // The token reaches the grid content only while the content had focus. Otherwise the content
    // gets 0, which BaseGridScaffold treats as no request. For example, version 5 with focus in
    // the tab row gives 0.
    val contentRequestVersion = if (focusState.lastFocusedArea == FocusArea.CONTENT) {
        tabRowHiddenManualRequestVersion
    } else {
        0L
    }
    val viewHistoryContentRequestVersion = contentRequestVersion
    val favoritesContentRequestVersion = contentRequestVersion
    val purchasesContentRequestVersion = contentRequestVersion
    // Each tab is tagged as ready or pending, so a UI test can wait for the ready tag. LOGOUT
    // always carries the tabs-ready tag.
    val benchmarkState = when (tab) {
        ProfileTab.PROFILE -> if (state.hasLoaded) "benchmark_profile_profile_ready" else "benchmark_profile_profile_pending"
        ProfileTab.DEVICES -> if (devicesState.hasLoaded) "benchmark_profile_devices_ready" else "benchmark_profile_devices_pending"
        ProfileTab.LOGOUT -> "benchmark_profile_tabs_ready"
        ProfileTab.VIEWS -> if (viewHistoryState.hasLoaded) "benchmark_profile_views_ready" else "benchmark_profile_views_pending"
        ProfileTab.FAVORITES -> if (favoritesState.hasLoaded) "benchmark_profile_favorites_ready" else "benchmark_profile_favorites_pending"
        ProfileTab.PURCHASES -> if (purchasesState.hasLoaded) "benchmark_profile_purchases_ready" else "benchmark_profile_purchases_pending"
        ProfileTab.SUBSCRIPTIONS -> if (subscriptionsState.hasLoaded) "benchmark_profile_subscriptions_ready" else "benchmark_profile_subscriptions_pending"
        ProfileTab.INTERACTIVE -> if (interactiveState.hasLoaded) "benchmark_profile_interactive_ready" else "benchmark_profile_interactive_pending"
    }

    ProfileContentShell(
        tab = tab,
        placement = placement,
        focusState = focusState,
        modifier = Modifier
            .fillMaxSize()
            .semantics {
                // This exposes the test tags below as resource ids, so UiAutomator-based tests can
                // find them.
                testTagsAsResourceId = true
            },
        renderTabRow = { scaffoldRequester ->
            movableTabContent(state, tab, scaffoldRequester)
        },
    ) {
        // This is the focus target above the content. Pinned tabs use the last focused tab; the
        // others use the selected tab.
        val parentRequester = if (placement == ProfileContentPlacement.Pinned) {
            focusState.tabFocusRequesters.getValue(focusState.lastFocusedTab)
        } else {
            focusState.tabFocusRequesters.getValue(tab)
        }
        val contentEntryFocusRequester = focusState.contentEntryFocusRequester
        val contentRestoreFocusRequester = focusState.contentRestoreFocusRequester
        // A map lookup that can miss, so subscriptions falls back to its own tab's requester.
        val lastFocusedTabRequester = focusState.tabFocusRequesters[focusState.lastFocusedTab]
        val subscriptionsParentRequester = lastFocusedTabRequester
            ?: focusState.tabFocusRequesters.getValue(ProfileTab.SUBSCRIPTIONS)
        // Inside a LazyColumn item the height is unbounded, so list tabs fill only the width. The
        // benchmark tag goes on every tab's root content.
        val tabContentModifier = when (placement) {
            ProfileContentPlacement.Pinned -> Modifier.fillMaxSize()
            ProfileContentPlacement.DelegatedLazyGrid -> Modifier.fillMaxSize()
            is ProfileContentPlacement.LazyList -> Modifier.fillMaxWidth()
        }.testTag(benchmarkState)
        when (tab) {
            ProfileTab.PROFILE -> UserInfoContent(
                state = state,
                aboveRequester = parentRequester,
                restoreFocusRequester = contentEntryFocusRequester,
                focusSaveableAnchor = contentRestoreFocusRequester,
                onGenderSelected = callbacks.onGenderSelected,
                onNotifyChange = callbacks.onNotificationChanged,
                modifier = tabContentModifier,
            )

            ProfileTab.DEVICES -> DevicesContent(
                state = devicesState,
                tabRowFocusRequester = parentRequester,
                contentFocusRequester = contentEntryFocusRequester,
                backFocusRequester = contentRestoreFocusRequester,
                onUnbindDevice = callbacks.unbindDevice,
                onDevicesRetryClick = callbacks.loadDevices,
                modifier = tabContentModifier,
            )

            // LOGOUT shows no content. The Pinned shell still shows the tab row above an empty
            // box.
            ProfileTab.LOGOUT -> Unit

            // For grid tabs the shell does not draw the tab row, so the tab row appears only
            // through this header slot. The slot passes the navigation requester as the trailing
            // target.
            ProfileTab.VIEWS -> ViewHistoryWholeScreenContent(
                focusState = focusState,
                currentTab = tab,
                uiState = viewHistoryState,
                restoreToContentToken = viewHistoryContentRequestVersion,
                onSubTabSelected = callbacks.selectViewSubTab,
                onClearHistory = callbacks.clearProjectViews,
                onRemoveProject = callbacks.removeProjectView,
                onRemoveMovie = callbacks.onViewHistoryMovieFocused,
                onRetry = callbacks.onGoHome,
                contentHeader = {
                    movableTabContent(state, tab, tabRowNavigationRequester)
                },
                modifier = tabContentModifier,
            )

            ProfileTab.FAVORITES -> FavoritesWholeScreenContent(
                focusState = focusState,
                selectedTab = tab,
                state = favoritesState,
                tabId = favoritesContentRequestVersion,
                onSubTabSelected = callbacks.selectFavoriteSubTab,
                onClearFavorites = callbacks.clearFavorites,
                onRemoveProjectFavorite = callbacks.removeFavoriteProject,
                onRemoveMovieFavorite = callbacks.removeFavoriteMovie,
                onMovieFocused = callbacks.onFavoriteMovieFocused,
                onOpenHome = callbacks.onGoHome,
                subTabsRow = {
                    movableTabContent(state, tab, tabRowNavigationRequester)
                },
                modifier = tabContentModifier,
            )

            ProfileTab.PURCHASES -> PurchasesWholeScreenContent(
                state = focusState,
                tab = tab,
                uiState = purchasesState,
                key = purchasesContentRequestVersion,
                revokeFlow = callbacks.onRevokePayment,
                onItemFocused = {},
                onEmptyAction = callbacks.onGoHome,
                header = {
                    movableTabContent(state, tab, tabRowNavigationRequester)
                },
                modifier = tabContentModifier,
            )

            // fillMaxSize is off because this content sits inside a LazyColumn item.
            ProfileTab.SUBSCRIPTIONS -> SubscriptionsContent(
                state = subscriptionsState,
                recyclerFirstItem = contentEntryFocusRequester,
                sidebarRequester = subscriptionsParentRequester,
                profileRailFocusRequester = contentRestoreFocusRequester,
                onToggleSubscription = callbacks.onCardAction,
                modifier = tabContentModifier,
                fillMaxSize = false,
            )

            ProfileTab.INTERACTIVE -> InteractiveWholeScreenContent(
                state = interactiveState,
                itemRequester = contentEntryFocusRequester,
                upRequester = parentRequester,
                tabRequester = contentRestoreFocusRequester,
                modifier = tabContentModifier,
            )
        }
    }
}

/**
 * Builds the outer layout for the chosen placement. The renderTabRow callback draws the tab row
 * given its navigation requester, and content draws the tab body. The Pinned and LazyList branches
 * add the app background and report focus entering the content area to focusState. The delegated
 * branch only wraps content in a Box.
 */
@Composable
private fun ProfileContentShell(
    tab: ProfileTab,
    placement: ProfileContentPlacement,
    focusState: ProfileFocusState,
    renderTabRow: @Composable (FocusRequester) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    when (placement) {
        ProfileContentPlacement.Pinned -> {
            // When focus re-enters the tab row and there is no child to restore, it falls back to
            // the last focused tab.
            val tabRequester = focusState.tabFocusRequesters.getValue(focusState.lastFocusedTab)
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .paint(
                        painter = painterResource(R.drawable.app_bg),
                        contentScale = ContentScale.Crop,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                TabRowFocusBox(state = focusState, parentRequester = tabRequester) {
                    renderTabRow(focusState.tabRowNavigationFocusRequester(tab))
                }

                // weight(1f) gives the content all the height left under the tab row. The focus
                // group lets focus moving between children stay inside, and any focus there is
                // reported as content focus.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .focusGroup()
                        .onFocusChanged { if (it.hasFocus) focusState.onContentFocused() },
                    contentAlignment = Alignment.TopStart,
                ) { content() }
            }
        }

        is ProfileContentPlacement.LazyList -> {
            val tabRequester = focusState.tabFocusRequesters.getValue(tab)
            // Always enabled here, so a focused item in the list scrolls to the 0.38/0.5 position
            // rather than the minimum needed to show it.
            PositionFocusedItemInLazyLayout(
                enabled = true,
                parentFraction = INTERACTIVE_PARENT_FOCUS_FRACTION,
                childFraction = INTERACTIVE_CHILD_FOCUS_FRACTION,
            ) {
                LazyColumn(
                    modifier = modifier
                        .fillMaxSize()
                        .paint(
                            painter = painterResource(R.drawable.app_bg),
                            contentScale = ContentScale.Crop,
                        ),
                    state = placement.state,
                ) {
                    // Stable keys keep the tab row and the content as the same lazy items across
                    // recompositions.
                    item(key = "tab_row") {
                        // No parent requester is passed, so the default, the last focused tab, is
                        // used.
                        TabRowFocusBox(state = focusState) {
                            renderTabRow(focusState.tabRowNavigationFocusRequester(tab))
                        }
                    }
                    item(key = "whole_screen_content") {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusGroup()
                                .onFocusChanged { if (it.hasFocus) focusState.onContentFocused() },
                            contentAlignment = Alignment.TopStart,
                        ) { content() }
                    }
                }
            }
        }

        // The tab content draws its own background, tab row and scrolling.
        ProfileContentPlacement.DelegatedLazyGrid -> {
            Box(
                modifier = modifier,
                contentAlignment = Alignment.TopStart,
            ) { content() }
        }
    }
}

/**
 * Builds a whole-screen LazyVerticalGrid whose first item is the tab row spanning the full width.
 * The caller's items follow it. The tab row's focus fallback is the last focused tab.
 */
@Composable
internal fun ProfileWholeScreenGridScaffold(
    focusState: ProfileFocusState,
    columns: GridCells,
    horizontalArrangement: Arrangement.Horizontal,
    verticalArrangement: Arrangement.Vertical,
    renderTabRow: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    gridState: LazyGridState = rememberLazyGridState(),
    shouldFocusFirstItem: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(bottom = 32.dp),
    userScrollEnabled: Boolean = true,
    content: LazyGridScope.() -> Unit,
) {
    val tabRequester = focusState.tabFocusRequesters.getValue(focusState.lastFocusedTab)
    // When shouldFocusFirstItem is false, the default bring-into-view behaviour applies instead of
    // the 0.12/0 positioning.
    PositionFocusedItemInLazyLayout(
        enabled = shouldFocusFirstItem,
        parentFraction = WHOLE_SCREEN_GRID_PARENT_FOCUS_FRACTION,
        childFraction = WHOLE_SCREEN_GRID_CHILD_FOCUS_FRACTION,
    ) {
        LazyVerticalGrid(
            columns = columns,
            modifier = modifier
                .fillMaxSize()
                .paint(
                    painter = painterResource(R.drawable.app_bg),
                    contentScale = ContentScale.Crop,
                ),
            state = gridState,
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
            horizontalArrangement = horizontalArrangement,
            userScrollEnabled = userScrollEnabled,
        ) {
            // maxLineSpan makes the tab row take a whole grid line whatever the column count. Its
            // own content type keeps it from sharing reusable compositions with the grid items.
            item(
                key = "tab_row",
                span = { GridItemSpan(maxLineSpan) },
                contentType = "tab_row",
            ) {
                TabRowFocusBox(state = focusState, parentRequester = tabRequester) {
                    renderTabRow()
                }
            }

            content()
        }
    }
}

/**
 * Same as ProfileWholeScreenGridScaffold, plus a restore step that refocuses a grid item each time
 * focusRequestVersion changes to a nonzero value.
 */
@Composable
internal fun BaseGridScaffold(
    focusState: ProfileFocusState,
    focusRequestVersion: Long,
    fallbackKey: String?,
    fallbackRequester: FocusRequester,
    focusRestorationState: FocusRestorationState<String>,
    columns: GridCells,
    horizontalArrangement: Arrangement.Horizontal,
    verticalArrangement: Arrangement.Vertical,
    renderTabRow: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    gridState: LazyGridState = rememberLazyGridState(),
    shouldFocusFirstItem: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(bottom = 32.dp),
    userScrollEnabled: Boolean = true,
    content: LazyGridScope.() -> Unit,
) {
    // The requester is resolved in order: the requester registered for the last focused key, then
    // the one for fallbackKey, then fallbackRequester. For example, if the last key has no
    // registered requester and fallbackKey is null, fallbackRequester gets focus. There is one
    // attempt, with no retry.
    LaunchedEffect(focusRequestVersion) {
        if (focusRequestVersion == 0L) return@LaunchedEffect
        val requester = focusRestorationState
            .lastFocusedKey
            ?.let(focusRestorationState.registeredRequesters::get)
            ?: fallbackKey?.let(focusRestorationState.registeredRequesters::get)
            ?: fallbackRequester
        requester.requestFocus()
    }

    ProfileWholeScreenGridScaffold(
        focusState = focusState,
        columns = columns,
        horizontalArrangement = horizontalArrangement,
        verticalArrangement = verticalArrangement,
        shouldFocusFirstItem = shouldFocusFirstItem,
        renderTabRow = renderTabRow,
        modifier = modifier,
        gridState = gridState,
        contentPadding = contentPadding,
        userScrollEnabled = userScrollEnabled,
        content = content,
    )
}

/**
 * Swaps in a BringIntoViewSpec, so any focus-driven scroll in the content places the focused item
 * at a fixed fraction of the viewport. When disabled, content is drawn with the inherited spec.
 */
@Composable
private fun PositionFocusedItemInLazyLayout(
    enabled: Boolean,
    parentFraction: Float,
    childFraction: Float,
    content: @Composable () -> Unit,
) {
    if (!enabled) {
        content()
        return
    }
    // The spec is rebuilt only when a fraction changes, so the provided value stays stable across
    // recompositions.
    val layoutBringIntoViewSpec = remember(parentFraction, childFraction) {
        object : BringIntoViewSpec {
            /**
             * offset is the item's leading edge relative to the viewport, and the return value is
             * how far to scroll. An item that fits in the viewport but would overflow its end at
             * the desired spot is aligned to the end instead. For example, with a 1000px viewport,
             * 950px item and fractions 0.12/0, the desired 120 leaves only 880px, so the distance
             * becomes 50. An item larger than the viewport always uses the desired distance.
             */
            override fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float {
                val desiredDistance = parentFraction * containerSize - childFraction * size
                val distance = if (size <= containerSize && (containerSize - desiredDistance) < size) {
                    containerSize - size
                } else {
                    desiredDistance
                }
                // Scrolling by offset - distance moves the item's leading edge to distance. For
                // example, an item at offset 600 with distance 280 scrolls by 320.
                return offset - distance
            }
        }
    }
    @OptIn(ExperimentalFoundationApi::class)
    CompositionLocalProvider(
        LocalBringIntoViewSpec provides layoutBringIntoViewSpec,
        content = content,
    )
}

/**
 * Wraps the tab row in a focus group that reports tab row focus to the state. focusRestorer sends
 * re-entering focus back to the previously focused tab, or to parentRequester if there is none.
 */
@Composable
private fun TabRowFocusBox(
    state: ProfileFocusState,
    parentRequester: FocusRequester = state.tabFocusRequesters.getValue(state.lastFocusedTab),
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .focusRestorer(parentRequester)
            .focusGroup()
            .onFocusChanged { if (it.hasFocus) state.onTabRowFocused() },
        contentAlignment = Alignment.TopStart,
    ) { content() }
}

/**
 * Tries up to attempts times, waiting one frame after each failed request, so a requester attached
 * on the next frame can still succeed. It returns true on the first success. With attempts 0 it
 * returns false without trying.
 */
private suspend fun requestFocusWithRetry(
    requester: FocusRequester,
    attempts: Int = 2,
): Boolean {
    repeat(attempts) {
        if (requester.requestFocus()) return true
        withFrameNanos {}
    }
    return false
}
