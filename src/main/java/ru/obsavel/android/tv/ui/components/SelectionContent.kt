/*
 * Renders a focusable vertical list of options for a TV screen, where each row shows a selection
 * marker, optional leading content and a label. Clicking a row passes the option to onToggle, and
 * the caller decides what changes and passes the result back in as selected, so this composable
 * holds no selection state of its own. An empty list shows a message instead of rows. On first
 * composition, and whenever initialFocusIndex changes, focus is requested on the row at that
 * index, and the same index sets the starting scroll position.
 */
package ru.obsavel.android.tv.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import ru.obsavel.android.tv.R

/**
 * Marker state and the single-mode click check both use `item in selected`, so T needs equality
 * that matches how the caller builds the set. The default state coerces a negative index to 0, so
 * an index of -1 starts the list at the top and also skips the focus request below.
 */
@Composable
internal fun <T> SelectionContent(
    list: List<T>,
    selected: Set<T>,
    optionLabel: @Composable (T) -> String,
    onToggle: (T) -> Unit,
    modifier: Modifier = Modifier,
    checkboxStyle: Boolean = false,
    initialFocusIndex: Int = 0,
    state: LazyListState =
        rememberLazyListState(initialFocusIndex.coerceAtLeast(0)),
    optionLeading: (@Composable (T) -> Unit)? = null,
    mode: SelectionMode = SelectionMode.MULTI,
) {
    // Used only as the focused container colour; unfocused rows stay transparent, so the focused
    // row is marked by this background alone.
    val focusedBackground = colorResource(id = R.color.guided_step_actions_background_compose)
    // Remembered so the same requester survives recomposition; it is attached only to the row
    // whose index equals initialFocusIndex.
    val firstItemFocusRequester = remember { FocusRequester() }

    // Keyed on initialFocusIndex only, so a change to the list alone does not move focus again.
    LaunchedEffect(initialFocusIndex) {
        // A negative index or an empty list means no row carries the requester, so no focus
        // request is made.
        if (initialFocusIndex >= 0 && list.isNotEmpty()) {
            firstItemFocusRequester.requestFocus()
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The empty branch replaces the whole LazyColumn, so the caller's state is not used while
        // the list is empty.
        if (list.isEmpty()) {
            Text(
                text = stringResource(R.string.feedback_empty_categories),
                modifier = Modifier.padding(vertical = 8.dp),
                color = Color.Gray,
                style = MaterialTheme.typography.bodyLarge,
            )
        } else {
            // The caller can pass its own state, which lets it read or restore the scroll position
            // across this composable.
            LazyColumn(
                state = state,
                contentPadding = PaddingValues(bottom = 2.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Rows are keyed by position, so index is also what matches initialFocusIndex.
                itemsIndexed(list) { index, item ->
                    val isSelected = item in selected
                    // Scale 1f and a zero-width transparent focused border turn off the card's
                    // default focus growth and outline, leaving only the background change.
                    Card(
                        onClick = {
                            // In single mode an already selected option can't be deselected
                            if (mode == SelectionMode.SINGLE && item in selected) {
                                // Returning before onToggle stops a selected option in single mode
                                // from being cleared by clicking it again, so the caller only ever
                                // sees a click on an unselected option.
                                return@Card
                            }
                            onToggle(item)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .then(
                                if (index == initialFocusIndex) {
                                    // With initialFocusIndex 3, only the fourth row gets this
                                    // modifier and every other row gets the plain Modifier.
                                    Modifier.focusRequester(firstItemFocusRequester)
                                } else {
                                    Modifier
                                },
                            ),
                        shape = CardDefaults.shape(RoundedCornerShape(3.dp)),
                        colors = CardDefaults.colors(
                            containerColor = Color.Transparent,
                            focusedContainerColor = focusedBackground,
                        ),
                        scale = CardDefaults.scale(
                            focusedScale = 1f,
                        ),
                        border = CardDefaults.border(
                            focusedBorder = Border(
                                BorderStroke(0.dp, Color.Transparent),
                            ),
                        ),
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 5.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The fixed 24dp slot keeps labels lined up whether or not a marker is
                            // drawn.
                            Box(
                                modifier = Modifier.width(24.dp),
                                contentAlignment = Alignment.CenterStart,
                            ) {
                                // In checkbox style every row shows a marker, outlined when
                                // unselected and filled when selected. In the other style only
                                // selected rows show a check and unselected rows leave the slot
                                // blank.
                                if (checkboxStyle) {
                                    // A circle is drawn in single mode and a rounded square in
                                    // multi mode, so the two modes look different at a glance.
                                    val circleShape = if (mode == SelectionMode.SINGLE) {
                                        CircleShape
                                    } else {
                                        RoundedCornerShape(3.dp)
                                    }
                                    Box(
                                        modifier = Modifier
                                            .size(20.dp)
                                            .then(
                                                if (isSelected) {
                                                    // A filled white shape replaces the outline, and the
                                                    // black check drawn on top stays visible against it.
                                                    Modifier.background(Color.White, circleShape)
                                                } else {
                                                    // Unselected rows draw only a 1.5dp white outline of
                                                    // the same shape.
                                                    Modifier.border(
                                                        width = 1.5.dp,
                                                        color = Color.White,
                                                        shape = circleShape,
                                                    )
                                                },
                                            ),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        if (isSelected) {
                                            Icon(
                                                painter = painterResource(
                                                    id = R.drawable.ic_ok_small,
                                                ),
                                                contentDescription = null,
                                                modifier = Modifier.size(20.dp),
                                                tint = Color.Black,
                                            )
                                        }
                                    }
                                } else {
                                    // Without checkbox style, the check is larger (27dp) and
                                    // tinted white, since it sits on the card background rather
                                    // than a white fill.
                                    if (isSelected) {
                                        Icon(
                                            painter = painterResource(
                                                id = R.drawable.ic_ok_small,
                                            ),
                                            contentDescription = null,
                                            modifier = Modifier.size(27.dp),
                                            tint = Color.White,
                                        )
                                    }
                                }
                            }
                            Spacer(Modifier.width(4.dp))
                            // When optionLeading is given, it and its 8dp gap come between the
                            // marker slot and the label; otherwise the label follows the 4dp
                            // spacer directly.
                            if (optionLeading != null) {
                                optionLeading(item)
                                Spacer(Modifier.width(8.dp))
                            }
                            // optionLabel is a composable lambda, so it can resolve string
                            // resources while rows are composed.
                            Text(
                                text = optionLabel(item),
                                color = Color.White,
                                style = MaterialTheme.typography.bodyLarge.copy(fontSize = 13.sp),
                            )
                        }
                    }
                }
            }
        }
    }
}
