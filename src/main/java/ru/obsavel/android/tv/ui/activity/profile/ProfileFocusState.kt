/*
 * Holds the profile screen's focus requesters and keeps, in Compose state, the area and tab that
 * last had focus plus a tab still awaiting focus. Tab-row callbacks update this state:
 * selectTabFromTabRow marks a pending tab, and onTabFocusedFromTabRow ignores other tabs until
 * that tab gains focus. The two requester lookups map a tab to the target for moving focus into
 * content.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester

@Stable
class ProfileFocusState(
    val tabFocusRequesters: Map<ProfileTab, FocusRequester>,
    val contentEntryFocusRequester: FocusRequester,
    val contentRestoreFocusRequester: FocusRequester,
    val viewHistorySubTabFocusRequester: FocusRequester,
    val favoritesSubTabFocusRequester: FocusRequester,
    val tabRowScrollState: LazyListState,
) {
    /**
     * Backed by Compose state, so composables reading these properties recompose on change; the
     * initial values are the tab row, PROFILE and no pending tab.
     */
    private val lastFocusedAreaState = mutableStateOf(FocusArea.TAB_ROW)
    private val lastFocusedTabState = mutableStateOf(ProfileTab.PROFILE)
    private val pendingTabFocusState = mutableStateOf<ProfileTab?>(null)

    var lastFocusedArea: FocusArea
        get() = lastFocusedAreaState.value
        set(value) {
            lastFocusedAreaState.value = value
        }

    var lastFocusedTab: ProfileTab
        get() = lastFocusedTabState.value
        set(value) {
            lastFocusedTabState.value = value
        }

    var pendingTabFocus: ProfileTab?
        get() = pendingTabFocusState.value
        set(value) {
            pendingTabFocusState.value = value
        }

    /**
     * LOGOUT gets the entry requester; every other tab gets the restore requester.
     */
    fun contentNavigationRequester(tab: ProfileTab): FocusRequester = when (tab) {
        ProfileTab.LOGOUT -> contentEntryFocusRequester
        else -> contentRestoreFocusRequester
    }

    fun onContentFocused() {
        lastFocusedArea = FocusArea.CONTENT
    }

    fun onTabFocusedFromTabRow(tab: ProfileTab) {
        // Example: after selectTabFromTabRow(FAVORITES), a focus event for PROFILE leaves
        // lastFocusedTab at FAVORITES, and the FAVORITES event then records it and clears the
        // pending tab. With nothing pending, any focused tab is recorded.
        val pendingTab = pendingTabFocus
        if (pendingTab == null || pendingTab == tab) {
            lastFocusedTab = tab
        }
        if (pendingTab == tab) {
            pendingTabFocus = null
        }
    }

    fun onTabRowFocused() {
        lastFocusedArea = FocusArea.TAB_ROW
    }

    fun selectTabFromTabRow(tab: ProfileTab, onTabSelected: (ProfileTab) -> Unit) {
        // All three fields are written before onTabSelected runs, so the callback already sees the
        // chosen tab as both last focused and pending.
        lastFocusedArea = FocusArea.TAB_ROW
        lastFocusedTab = tab
        pendingTabFocus = tab
        onTabSelected(tab)
    }

    /** Цель фокуса при переходе из ряда вкладок в содержимое вкладки. */
    fun tabRowNavigationFocusRequester(tab: ProfileTab): FocusRequester {
        val scrollsWholeScreen = tab in WHOLE_SCREEN_SCROLL_TABS
        val requester = contentNavigationRequester(tab)
        // Traced: PROFILE, SUBSCRIPTIONS and PURCHASES go to the entry requester, and VIEWS and
        // FAVORITES go to their sub-tab requesters. Any other tab falls back to
        // contentNavigationRequester, so LOGOUT gets entry and INTERACTIVE gets restore.
        return when {
            tab == ProfileTab.PROFILE -> contentEntryFocusRequester
            tab == ProfileTab.SUBSCRIPTIONS -> contentEntryFocusRequester
            tab == ProfileTab.VIEWS -> viewHistorySubTabFocusRequester
            tab == ProfileTab.FAVORITES -> favoritesSubTabFocusRequester
            scrollsWholeScreen && tab == ProfileTab.PURCHASES -> contentEntryFocusRequester
            else -> requester
        }
    }

    companion object {
        val WHOLE_SCREEN_SCROLL_TABS: Set<ProfileTab> = setOf(
            ProfileTab.VIEWS,
            ProfileTab.PURCHASES,
            ProfileTab.INTERACTIVE,
            ProfileTab.FAVORITES,
            ProfileTab.SUBSCRIPTIONS,
        )
    }
}

/**
 * Creates the focus state once per composition slot and returns the same instance on
 * recomposition: one FocusRequester per tab, kept in enum order.
 */
@Composable
fun rememberProfileFocusState(): ProfileFocusState = remember {
    ProfileFocusState(
        tabFocusRequesters = ProfileTab.entries.associateWith { FocusRequester() },
        contentEntryFocusRequester = FocusRequester(),
        contentRestoreFocusRequester = FocusRequester(),
        viewHistorySubTabFocusRequester = FocusRequester(),
        favoritesSubTabFocusRequester = FocusRequester(),
        tabRowScrollState = LazyListState(),
    )
}
