/*
 * Draws the account header and a horizontally scrolling row of profile tab cards, one card per
 * ProfileTab entry, in declaration order. A custom BringIntoViewSpec, supplied through
 * LocalBringIntoViewSpec, decides how far the row scrolls when a card takes focus, so the focused
 * card stays between a leading and a trailing keyline. Each card gets its subtitle and loading
 * flag from ProfileScreenState through the two private helpers. Focus rules send D-pad down to the
 * content area and stop right movement at the last tab.
 */
package ru.obsavel.android.tv.ui.activity.profile

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import java.util.Locale
import kotlin.math.absoluteValue
import ru.obsavel.android.tv.R

// Fraction of the container kept free at the trailing edge, and of the item size added as extra scroll.
const val FocusOverflowFraction = 0.05f

// Fraction of the container width where the leading keyline of the tab row sits.
const val TabRowStartKeylineFraction = 0.05f

/**
 * The caller must put a FocusRequester for every ProfileTab in tabFocusRequesters, because a
 * missing entry throws a NullPointerException at the card's `!!`.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun ProfileTabRow(
    screenState: ProfileScreenState,
    selectedTab: ProfileTab,
    onTabSelected: (ProfileTab) -> Unit,
    tabFocusRequesters: Map<ProfileTab, FocusRequester>,
    listState: LazyListState,
    contentNavigationFocusRequester: FocusRequester,
    modifier: Modifier = Modifier,
    onTabFocused: (ProfileTab) -> Unit = {},
) {
    // remember has no keys, so one spec instance lives for as long as this composable stays in the
    // composition.
    val tabRowKeylineAwareBringIntoViewSpec =
        remember {
            object : BringIntoViewSpec {
                /**
                 * Example with containerSize 1000: the keylines are at 50 and 950. A card at
                 * offset 900 with size 200 overflows the trailing keyline by 150, plus a jump of
                 * 10, so the row scrolls 160 forward. A card at offset 20 overflows the leading
                 * keyline by -30, minus 10, so the row scrolls 40 back.
                 */
                override fun calculateScrollDistance(
                    offset: Float,
                    size: Float,
                    containerSize: Float,
                ): Float {
                    val leadingKeyline = containerSize * TabRowStartKeylineFraction
                    val trailingKeyline = containerSize * (1f - FocusOverflowFraction)
                    val leadingOverflow = offset - leadingKeyline
                    val trailingOverflow = offset + size - trailingKeyline
                    val jumpSize = size * FocusOverflowFraction
                    val distanceToBringEdgeIntoView =
                        when {
                            // The leading edge is checked first. A card wider than the space
                            // between the keylines overflows both, and it is aligned by its
                            // leading edge.
                            leadingOverflow < 0f -> leadingOverflow - jumpSize
                            trailingOverflow > 0f -> trailingOverflow + jumpSize
                            else -> 0f
                        }
                    // A distance under one pixel counts as zero, so sub-pixel leftovers don't
                    // start a scroll.
                    return if (distanceToBringEdgeIntoView.absoluteValue < 1f) {
                        0f
                    } else {
                        distanceToBringEdgeIntoView
                    }
                }
            }
        }
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .semantics { testTagsAsResourceId = true },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Locale.ROOT makes the uppercasing the same on every device locale, for example the
        // Turkish dotted i.
        Text(
            text = stringResource(R.string.menu_account).uppercase(Locale.ROOT),
            modifier =
                Modifier.padding(
                    start = 48.dp,
                    top = 20.dp,
                    // Extra space below the account header before the cards row.
                    bottom = 10.dp,
                ),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(10.dp))
        // The spec is provided only around the LazyRow, so it affects scrolling in this row and
        // nowhere else.
        CompositionLocalProvider(
            LocalBringIntoViewSpec provides tabRowKeylineAwareBringIntoViewSpec,
        ) {
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                state = listState,
                contentPadding =
                    PaddingValues(
                        start = 48.dp,
                        end = 48.dp,
                        bottom = 12.dp,
                    ),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The enum value itself serves as the item key, which keeps each card's state tied
                // to its tab.
                items(ProfileTab.entries, key = { it }) { tab ->
                    val select = remember(tab) { { onTabSelected(tab) } }
                    val focused = remember(tab) { { onTabFocused(tab) } }
                    // Down always leads to the content area. Right is cancelled only on the last
                    // entry, so focus can't move past the end of the row.
                    val rightFocusCancel: FocusProperties.() -> Unit =
                        remember(contentNavigationFocusRequester, tab) {
                            {
                                down = contentNavigationFocusRequester
                                if (tab == ProfileTab.entries.last()) {
                                    right = FocusRequester.Cancel
                                }
                            }
                        }
                    // A null subtitle becomes an empty string through orEmpty.
                    ProfileTabCard(
                        tab = tab,
                        subtitle = subtitle(tab, screenState).orEmpty(),
                        isLoading = isSubtitleLoading(tab, screenState),
                        isSelected = tab == selectedTab,
                        onClick = select,
                        downFocusRequester = contentNavigationFocusRequester,
                        focusRequester = tabFocusRequesters[tab]!!,
                        modifier = Modifier.focusProperties(rightFocusCancel),
                        onFocus = focused,
                    )
                }
            }
        }
    }
}

/**
 * A tab shows a loading state while its count is null. VIEWS and PROFILE never do. Because
 * subtitle's when covers ProfileTab with no else, the else here can only match LOGOUT.
 */
private fun isSubtitleLoading(
    tab: ProfileTab,
    screenState: ProfileScreenState,
): Boolean =
    when (tab) {
        ProfileTab.SUBSCRIPTIONS -> screenState.activeSubsCount == null
        ProfileTab.FAVORITES -> screenState.favoritesCount == null
        ProfileTab.DEVICES -> screenState.devicesCount == null
        ProfileTab.VIEWS -> false
        ProfileTab.INTERACTIVE -> screenState.interactivePoints == null
        ProfileTab.PURCHASES -> screenState.purchasesCount == null
        ProfileTab.PROFILE -> false
        else -> false
    }

// ─────────────────────────────────────────────────────────────────────────────
// Helpers
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun subtitle(
    tab: ProfileTab,
    state: ProfileScreenState,
): String? =
    when (tab) {
        ProfileTab.SUBSCRIPTIONS -> {
            // A null count falls back to 0, so while data is loading the zero plural form is
            // computed. isSubtitleLoading flags this case for the card.
            val n = state.activeSubsCount ?: 0
            pluralStringResource(R.plurals.profile_subs_active_count, n, n)
        }

        // FAVORITES and PURCHASES show the bare number, for example "0" while loading.
        ProfileTab.FAVORITES -> {
            (state.favoritesCount ?: 0).toString()
        }

        ProfileTab.PURCHASES -> {
            (state.purchasesCount ?: 0).toString()
        }

        ProfileTab.DEVICES -> {
            // DEVICES differs from the other counts: zero or null gives an empty subtitle instead
            // of "0".
            val n = state.devicesCount ?: 0
            if (n > 0) stringResource(R.string.profile_devices_count_subtitle, n) else ""
        }

        ProfileTab.VIEWS -> {
            stringResource(R.string.profile_views_subtitle)
        }

        ProfileTab.INTERACTIVE -> {
            val n = state.interactivePoints ?: 0
            pluralStringResource(R.plurals.profile_interactive_points_subtitle, n, n)
        }

        // phoneNumber is returned as is, and it is the only branch that may yield null.
        ProfileTab.PROFILE -> {
            state.phoneNumber
        }

        // LOGOUT has no subtitle.
        ProfileTab.LOGOUT -> {
            ""
        }
    }
