/*
 * Lays out a vertical profile column with a focus anchor, then the optional header, then one body
 * picked by the three show flags, or a lazy grid when all three are false. The anchor and
 * whichever section box is shown share the same focusState and requesters. Each box registers in
 * that state under its own title as key. Callers choose the body through the flags alone, and the
 * grid's items come from gridContent.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import ru.obsavel.android.tv.ui.util.FocusRestorationState

/**
 * Column that shows a header followed by one of three focusable sections or, when none of them is shown, a lazy grid.
 */
@Composable
internal fun ColumnGridScaffold(
    showFirstSection: Boolean,
    showThirdSection: Boolean,
    showSecondSection: Boolean,
    focusState: FocusRestorationState<String>,
    restorationRequester: FocusRequester,
    firstRequester: FocusRequester,
    secondRequester: FocusRequester,
    firstTitle: String,
    thirdTitle: String,
    secondTitle: String,
    gridCells: GridCells,
    horizontalArrangement: Arrangement.Horizontal,
    verticalArrangement: Arrangement.Vertical,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    headerContent: @Composable () -> Unit = {},
    firstContent: @Composable () -> Unit,
    thirdContent: @Composable () -> Unit,
    secondContent: @Composable () -> Unit,
    gridContent: LazyGridScope.() -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The anchor is composed on every pass, whichever body is shown. The flags are passed
        // crosswise: the first flag goes to hasData, the third to hasError and the second to
        // isLoading, each with its matching title as key. firstRequester is handed over as the
        // downward target.
        ProfileFocusRestorationAnchor(
            hasData = showFirstSection,
            hasError = showThirdSection,
            isLoading = showSecondSection,
            focusState = focusState,
            upFocusRequester = restorationRequester,
            rowDownRequester = firstRequester,
            windowKey = firstTitle,
            errorKey = thirdTitle,
            loadingKey = secondTitle
        )

        headerContent()

        // Branch order sets precedence: first, then second, then third. For example, with
        // showSecondSection and showThirdSection both true, only secondContent is shown.
        when {
            showFirstSection -> {
                // All three boxes take firstRequester as their own requester, so requesting it
                // focuses whichever box is present. Each box's upward target is secondRequester.
                // Only this box and the grid take weight(1f) to fill the remaining height; the
                // second and third boxes keep their natural height.
                ProfileFocusableBox(
                    key = firstTitle,
                    state = focusState,
                    requester = firstRequester,
                    upRequester = secondRequester,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {
                    firstContent()
                }
            }

            showSecondSection -> {
                ProfileFocusableBox(
                    key = secondTitle,
                    state = focusState,
                    requester = firstRequester,
                    upRequester = secondRequester,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    secondContent()
                }
            }

            showThirdSection -> {
                ProfileFocusableBox(
                    key = thirdTitle,
                    state = focusState,
                    requester = firstRequester,
                    upRequester = secondRequester,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    thirdContent()
                }
            }

            else -> {
                val content = remember(gridContent) { gridContent }
                // The grid fills the width and the rest of the column's height. Its columns,
                // spacing and padding all come from the caller.
                LazyVerticalGrid(
                    columns = gridCells,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentPadding = contentPadding,
                    verticalArrangement = verticalArrangement,
                    horizontalArrangement = horizontalArrangement,
                    content = content
                )
            }
        }
    }
}
