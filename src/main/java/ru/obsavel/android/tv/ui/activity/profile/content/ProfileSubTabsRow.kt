/*
 * Draws a horizontal row of focusable chips, one per content sub-tab, with optional trailing
 * content pinned to the right edge. The caller owns the selection: a chip press only reports its
 * tab through onTabSelected, and the chip whose tab equals selectedTab is drawn as selected. Each
 * chip saves its focus under its own key and restoration state, while up and down moves from any
 * chip go to the two requesters passed in.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.profile.ContentSubTab
import ru.obsavel.android.tv.ui.util.FocusRestorationState
import ru.obsavel.android.tv.ui.util.focusSaveable

@Composable
fun ProfileSubTabsRow(
    selectedTab: ContentSubTab,
    upRequester: FocusRequester,
    downRequester: FocusRequester,
    selectedRequester: FocusRequester,
    projectsState: FocusRestorationState<String>,
    moviesState: FocusRestorationState<String>,
    onTabSelected: (ContentSubTab) -> Unit,
    projectsKey: String,
    moviesKey: String,
    visible: Boolean,
    trailingContent: @Composable (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 48.dp, top = 16.dp, end = 48.dp, bottom = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Chips follow the enum's declaration order, and because each when here is an exhaustive
        // expression, adding a ContentSubTab entry will not compile until every when below handles
        // it.
        ContentSubTab.entries.forEach { tab ->
            val title = when (tab) {
                ContentSubTab.PROJECTS -> stringResource(R.string.profile_tab_projects)
                ContentSubTab.MOVIES -> stringResource(R.string.movies)
            }
            SubTabChip(
                text = title,
                selected = tab == selectedTab,
                onSelect = { onTabSelected(tab) },
                modifier =
                    Modifier
                        .then(
                            if (tab == selectedTab) {
                                // Only the selected chip carries selectedRequester, so asking that
                                // requester for focus always lands on the currently selected tab.
                                Modifier.focusRequester(selectedRequester)
                            } else {
                                Modifier
                            },
                        )
                        .focusSaveable(
                            key = when (tab) {
                                // The key and state pair is chosen by the same tab, so projects
                                // and movies keep separate saved focus.
                                ContentSubTab.PROJECTS -> projectsKey
                                ContentSubTab.MOVIES -> moviesKey
                            },
                            state = when (tab) {
                                ContentSubTab.PROJECTS -> projectsState
                                ContentSubTab.MOVIES -> moviesState
                            },
                        )
                        .focusProperties {
                            // Set on every chip, so pressing up or down leaves the row for the
                            // same targets whichever chip has focus.
                            up = upRequester
                            down = downRequester
                        },
            )
        }
        // The weighted spacer takes all leftover width, which pushes the trailing content to the
        // end of the row.
        Spacer(Modifier.weight(1f))
        // The visible flag has an effect only when trailingContent is given.
        if (trailingContent != null) {
            // Fades in over 180 ms and out over a shorter 140 ms.
            AnimatedVisibility(
                visible = visible,
                enter = fadeIn(tween(durationMillis = 180)),
                exit = fadeOut(tween(durationMillis = 140)),
            ) {
                trailingContent()
            }
        }
    }
}
