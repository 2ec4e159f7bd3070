/*
 * Shows the interactive games as a horizontal row of leaderboard cards, one per game in
 * InteractiveUiState, with shimmer placeholders while loading and a text message when the list is
 * empty or an error occurs. The two public entry points differ only in the isEmbedded flag they
 * pass to one shared internal composable, which hands the states, focus requesters and item
 * content to LazyRowScaffold. Each card builds its top-ten rows and an optional footer for the
 * user's own place, measures its own height and reports it back. The tallest reported height is
 * then applied to every card so the row lines up. Focus moves up to upRequester from any card, the
 * first card can be restored through itemRequester, and the last card blocks moving right.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import java.util.Locale
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.profile.InteractiveGameUi
import ru.obsavel.android.tv.ui.activity.profile.InteractivePresentationFactory
import ru.obsavel.android.tv.ui.activity.profile.InteractiveUiState
import ru.obsavel.android.tv.ui.fragment.moviecollection.rememberShimmerBrush
import ru.obsavel.android.tv.ui.theme.TvSurfaceContainer
import ru.obsavel.android.tv.ui.util.FocusRestorationState
import ru.obsavel.android.tv.ui.util.focusSaveable
import ru.obsavel.android.tv.ui.util.handleUpToTab
import ru.obsavel.android.tv.ui.util.rememberFocusRestorationState

/**
 * Key suffixes handed to LazyRowScaffold for its placeholder items; the empty key is also passed
 * as the error key, so the empty and error states share one suffix.
 */
const val INTERACTIVE_EMPTY_KEY = "interactive:empty"
const val INTERACTIVE_LOADING_KEY = "interactive:loading"

private val CardShape = RoundedCornerShape(18.dp)
private val RowShape = RoundedCornerShape(10.dp)
/**
 * Fill behind the user's own leaderboard row and behind the footer row, so both places read the
 * same way.
 */
private val HighlightBackground = Color(0xFF3E7BE5)
/**
 * Shared by real cards and shimmer placeholders, so the loading row has the same column widths as
 * the loaded one.
 */
private val CardWidth = 344.dp
private val CardVerticalPadding = 6.dp
/**
 * Placeholders get a fixed height because no card has been measured while loading.
 */
private val PlaceholderCardHeight = 520.dp
/**
 * Rank and points use fixed widths in the header, data rows and footer alike, so the three columns
 * line up; the phone column takes the remaining weight.
 */
private val RankColumnWidth = 52.dp
private val PointsColumnWidth = 52.dp
/**
 * Bottom space kept free in the table column when a footer is shown, so the footer pinned to the
 * bottom of the card does not cover the rows or the ellipsis.
 */
private val FooterReservedHeight = 48.dp
private val ContentHorizontalPadding = 40.dp

/**
 * Embedded variant: identical to the whole-screen variant except that isEmbedded is true.
 */
@Composable
fun InteractiveContent(
    state: InteractiveUiState,
    itemRequester: FocusRequester,
    upRequester: FocusRequester,
    tabRequester: FocusRequester,
    modifier: Modifier = Modifier
) {
    InteractiveContentInternal(
        state,
        itemRequester,
        upRequester,
        tabRequester,
        isEmbedded = true,
        modifier = modifier
    )
}

/**
 * Whole-screen variant: identical to the embedded one except that isEmbedded is false.
 */
@Composable
fun InteractiveWholeScreenContent(
    state: InteractiveUiState,
    itemRequester: FocusRequester,
    upRequester: FocusRequester,
    tabRequester: FocusRequester,
    modifier: Modifier = Modifier
) {
    InteractiveContentInternal(
        state,
        itemRequester,
        upRequester,
        tabRequester,
        isEmbedded = false,
        modifier = modifier
    )
}

/**
 * Works out which state to show, keeps the shared focus-restoration state, and equalises card
 * heights through a remembered maximum that every card updates.
 */
@Composable
private fun InteractiveContentInternal(
    state: InteractiveUiState,
    itemRequester: FocusRequester,
    upRequester: FocusRequester,
    tabRequester: FocusRequester,
    isEmbedded: Boolean,
    modifier: Modifier = Modifier
) {
    // One restoration state is shared by all cards, which register with it under their focusKey
    // strings.
    val restorationState = rememberFocusRestorationState<String>()
    // Loading is also shown before the first load has finished, unless there is an error; e.g.
    // isLoading false, hasLoaded false and isError false still gives true.
    val showLoading = state.isLoading || (!state.hasLoaded && !state.isError)
    // This can be true together with showLoading when the games list is still empty; which of the
    // two wins is left to LazyRowScaffold.
    val showEmpty = !state.isError && state.games.isEmpty()
    // Tallest measured card height, used to give all cards the same height
    val maxHeightPx = remember(state.games) { mutableIntStateOf(0) }
    val density = LocalDensity.current
    // Converts the stored pixels to Dp, e.g. 1040 px at density 2.0 gives 520.dp. It stays null
    // while nothing has been measured, and the cards then use fillMaxHeight.
    val normalizedHeight = remember(maxHeightPx.intValue, density) {
        if (maxHeightPx.intValue > 0) with(density) { maxHeightPx.intValue.toDp() } else null
    }
    // The lazy item key adds the index to focusKey, so two games with equal title and date still
    // get distinct lazy keys. Only index 0 restores focus, and only the last index blocks moving
    // right.
    LazyRowScaffold(
        isLoading = showLoading,
        isEmpty = showEmpty,
        isError = state.isError,
        restorationState = restorationState,
        upRequester = upRequester,
        tabRequester = tabRequester,
        contentRequester = itemRequester,
        loadingKeySuffix = INTERACTIVE_LOADING_KEY,
        emptyKeySuffix = INTERACTIVE_EMPTY_KEY,
        errorKeySuffix = INTERACTIVE_EMPTY_KEY,
        contentHorizontalPadding = ContentHorizontalPadding,
        modifier = modifier,
        isEmbedded = isEmbedded,
        loadingContent = { InteractiveShimmerContent() },
        emptyContent = {
            Text(
                text = stringResource(R.string.profile_no_data),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.85f),
                fontSize = 16.sp
            )
        },
        errorContent = {
            Text(
                text = stringResource(R.string.profile_interactive_error),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.85f),
                fontSize = 16.sp
            )
        },
        content = {
            itemsIndexed(state.games, key = { index, item -> "${item.focusKey()}#$index" }) { index, game ->
                GameTableCard(
                    ui = game,
                    phone = state.userPhone,
                    restoreFocus = index == 0,
                    blockRight = index == state.games.lastIndex,
                    itemRequester = itemRequester,
                    upRequester = upRequester,
                    restorationState = restorationState,
                    normalizedHeight = normalizedHeight,
                    onHeightChanged = { measuredHeight ->
                        if (measuredHeight > maxHeightPx.intValue) {
                            // Only raises the stored maximum, so a card that later measures
                            // shorter never pulls the others down; reports of 480, 512 and 500 px
                            // leave 512.
                            maxHeightPx.intValue = measuredHeight
                        }
                    }
                )
            }
        }
    )
}

/**
 * Three fixed-size boxes painted with one shared shimmer brush, shown in place of the cards while
 * loading.
 */
@Composable
private fun InteractiveShimmerContent(modifier: Modifier = Modifier) {
    val shimmerBrush = rememberShimmerBrush()
    val shape = CardShape

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The count is fixed at three whatever the number of games that later loads.
        repeat(3) {
            Box(
                modifier = Modifier
                    .width(CardWidth)
                    .height(PlaceholderCardHeight)
                    .clip(shape)
                    .background(shimmerBrush)
            )
        }
    }
}

/**
 * Labels are uppercased with Locale.ROOT so the case mapping does not depend on the device locale.
 */
@Composable
private fun TableHeaderRow() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.width(RankColumnWidth),
            text = stringResource(R.string.profile_interactive_rank).uppercase(Locale.ROOT),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
        // The phone column fills what the two fixed columns leave: 344dp card minus 32dp padding
        // minus 104dp gives 208dp.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.profile_interactive_phone).uppercase(Locale.ROOT),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
        Text(
            modifier = Modifier.width(PointsColumnWidth),
            text = stringResource(R.string.profile_interactive_points).uppercase(Locale.ROOT),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * A highlighted row gets full-opacity text and the highlight fill; other rows use 85% alpha text
 * on a transparent background.
 */
@Composable
private fun TableDataRow(ui: InteractiveLeaderboardRowUi) {
    val baseTextColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.85f)
    val highlightTextColor = MaterialTheme.colorScheme.onSurface
    val textColor = if (ui.isHighlighted) highlightTextColor else baseTextColor
    val backgroundColor = if (ui.isHighlighted) HighlightBackground else Color.Transparent

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RowShape)
            .background(backgroundColor)
            .padding(vertical = 4.5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.width(RankColumnWidth),
            text = ui.rank,
            color = textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The suffix line is drawn only when suffixLabel is set, which GameTableCard does only
            // for the user's own row, so that row is taller than the others.
            ui.suffixLabel?.let { suffix ->
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = suffix.uppercase(Locale.ROOT),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )
            }
            // Kept to one line so that a long phone value does not change the row height.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = ui.phone,
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
        Text(
            modifier = Modifier.width(PointsColumnWidth),
            text = ui.points,
            color = textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Drawn after the rows in every card, whether or not the leaderboard has more entries.
 */
@Composable
private fun BottomEllipsis() {
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = "...",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * The title always takes 40dp, room for two 20sp lines, so the tables in different cards start at
 * the same offset whether the title wraps or not.
 */
@Composable
private fun CardHeader(title: String, subtitle: String?) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // The spacer and subtitle appear only when there is an active-until text, so cards without
        // one are shorter by that amount.
        subtitle?.let {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = it,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.9f),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Shows the user's own place below the table when it falls outside the top ten, in the same column
 * layout as the data rows.
 */
@Composable
private fun UserFooterRow(ui: InteractiveUserFooterUi, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.small)
            .background(HighlightBackground)
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.width(RankColumnWidth),
            text = ui.rank,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = ui.label,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
                fontSize = 9.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            Text(
                text = ui.phone,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
        Text(
            modifier = Modifier.width(PointsColumnWidth),
            text = ui.points,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Builds one game card. It turns the game's data into leaderboard rows and an optional footer,
 * wires focus and restoration, and reports its measured height through onHeightChanged.
 */
@Composable
private fun GameTableCard(
    ui: InteractiveGameUi,
    phone: String,
    restoreFocus: Boolean,
    blockRight: Boolean,
    itemRequester: FocusRequester,
    upRequester: FocusRequester,
    restorationState: FocusRestorationState<String>,
    modifier: Modifier = Modifier,
    normalizedHeight: Dp? = null,
    onHeightChanged: ((Int) -> Unit)? = null
) {
    val itsYou = stringResource(R.string.profile_interactive_its_you)
    val title = remember(ui.title) { ui.title.uppercase(Locale.ROOT) }
    // A blank activeUntil becomes null, so CardHeader leaves out the subtitle.
    val activeUntil = ui.activeUntil.takeIf { it.isNotBlank() }?.let {
        stringResource(R.string.profile_interactive_active_until, it)
    }

    // A row is highlighted only when userPlace is in 1..10 and equals that row's rank; e.g.
    // userPlace 3 marks rank 3, and userPlace 0 marks none. A null phone is masked as an empty
    // string.
    val leaderboard = remember(ui.top10, ui.userPlace, itsYou) {
        ui.top10.map { item ->
            val isUser = ui.userPlace in 1..10 && item.rank == ui.userPlace
            InteractiveLeaderboardRowUi(
                rank = item.rank.toString(),
                phone = InteractivePresentationFactory.maskPhone(item.phone ?: ""),
                points = item.points.toString(),
                isHighlighted = isUser,
                suffixLabel = if (isUser) itsYou else null
            )
        }
    }

    // The footer exists only when userPlace is above 10, e.g. 14 gives rank "14" with the masked
    // phone from state. A place of 0 or below gives neither a highlight nor a footer.
    val footer = remember(ui.userPlace, ui.userPoints, phone, itsYou) {
        if (ui.userPlace > 10) {
            InteractiveUserFooterUi(
                rank = ui.userPlace.toString(),
                phone = InteractivePresentationFactory.maskPhone(phone),
                points = ui.userPoints.toString(),
                label = itsYou.uppercase(Locale.ROOT)
            )
        } else {
            null
        }
    }

    // Set by onFocusChanged further down the chain, and drives the white border.
    var isFocused by remember { mutableStateOf(false) }
    // A fixed height once a maximum is known; before that the card fills the height it is given.
    val heightModifier = if (normalizedHeight != null) {
        Modifier.height(normalizedHeight)
    } else {
        Modifier.fillMaxHeight()
    }
    // Because onSizeChanged comes after the vertical padding in the chain, the reported height is
    // the size inside the 6dp top and bottom padding.
    val measureModifier = if (onHeightChanged != null) {
        Modifier.onSizeChanged { size -> onHeightChanged(size.height) }
    } else {
        Modifier
    }

    // Order matters: the border is added before clip and background, and focusable comes after the
    // focus handlers that observe it. focusSaveable gets itemRequester only for the first card.
    val cardModifier = modifier
        .width(CardWidth)
        .then(heightModifier)
        .padding(vertical = CardVerticalPadding)
        .then(measureModifier)
        .focusSaveable(
            key = ui.focusKey(),
            state = restorationState,
            requester = if (restoreFocus) itemRequester else null
        )
        .focusProperties {
            // Up always goes to upRequester, so pressing up from any card leaves the row.
            up = upRequester
            // On the last card, moving right is cancelled, so focus stays on that card instead of
            // leaving the row.
            if (blockRight) right = FocusRequester.Cancel
        }
        .handleUpToTab(upRequester)
        .onFocusChanged { focusState -> isFocused = focusState.isFocused || focusState.hasFocus }
        .semantics { role = Role.Button }
        .focusable()
        .then(if (isFocused) Modifier.border(2.dp, Color.White, CardShape) else Modifier)
        .clip(CardShape)
        .background(TvSurfaceContainer)

    // A Box lets the footer overlay the bottom of the card independently of the table's length.
    Box(
        modifier = cardModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The extra bottom padding is added only when a footer exists, leaving
        // FooterReservedHeight free for it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .padding(bottom = if (footer != null) FooterReservedHeight else 0.dp),
            horizontalAlignment = Alignment.Start
        ) {
            CardHeader(title, activeUntil)
            Spacer(modifier = Modifier.height(14.dp))
            TableHeaderRow()
            Spacer(modifier = Modifier.height(6.dp))
            // Rows are drawn in the order of top10 as given; nothing here sorts them.
            leaderboard.forEach { row -> TableDataRow(row) }
            Spacer(modifier = Modifier.height(4.dp))
            BottomEllipsis()
        }
        // Pinned to the bottom centre with 16dp padding, inside the space the column reserved.
        footer?.let {
            UserFooterRow(
                ui = it,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp)
            )
        }
    }
}

/**
 * The key combines title and activeUntil. It is used as the focus restoration key, and together
 * with the item index as the lazy item key, so two games with the same title and date share a
 * restoration key.
 */
private fun InteractiveGameUi.focusKey(): String = "interactive:${title}_${activeUntil}"
