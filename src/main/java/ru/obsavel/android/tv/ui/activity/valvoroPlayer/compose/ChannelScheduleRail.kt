/*
 * Draws the channel's programme row for the playback overlay. The rail keeps a clock that ticks
 * only while the overlay is shown and uses it to find the programme running now. On opening, it
 * scrolls to that programme and attaches the focus requester to its card. The same clock goes to
 * every card, so each one can draw its progress bar. Focus is tracked in two places, each card's
 * own focus state and the caller's focusedIndex, and either one draws the white border.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.util.isUpKey

/** A stable list key per programme: its id when it has one, else its position. */
fun channelScheduleKey(index: Int, item: Channel.ChannelSchedule): Any = item.id ?: "schedule-$index"

/**
 * The channel's programmes in a row; the current one is focused when the rail opens. Up closes the
 * rail; a click hands the programme to [onScheduleSelected].
 */
@Composable
fun ChannelScheduleRail(
    schedules: List<Channel.ChannelSchedule>,
    onScheduleSelected: (Channel.ChannelSchedule) -> Unit,
    onDismissed: () -> Unit,
    modifier: Modifier = Modifier,
    openAtSignal: Int = 0,
    isExpanded: Boolean = false,
    isOverlayVisible: Boolean = false,
    listState: LazyListState,
    focusedIndex: MutableIntState,
    onFocusedIndexChange: (Int) -> Unit,
    firstFocusRequester: FocusRequester? = null,
) {
    // Ticks once a minute so the progress of the current programme moves.
    val currentMs = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Keyed on visibility: becoming visible restarts the loop with a fresh reading at once, and
    // hiding cancels it, so the clock holds still while the overlay is hidden.
    LaunchedEffect(isOverlayVisible) {
        while (isOverlayVisible) {
            currentMs.longValue = System.currentTimeMillis()
            delay(60_000L)
        }
    }
    // A programme with a missing end never matches, since its end counts as 0. With start 10:00,
    // end 11:00 and now 10:30, that programme is chosen; if nothing is running, indexOfFirst gives
    // -1 and the rail falls back to the first card.
    val targetIndex = schedules.indexOfFirst { (it.start ?: 0L) <= currentMs.longValue && currentMs.longValue < (it.end ?: 0L) }
        .coerceAtLeast(0)
    // Keyed on openAtSignal as well, so opening again scrolls back to the current programme even
    // if the rail was already expanded.
    LaunchedEffect(openAtSignal, isExpanded) {
        if (isExpanded) listState.scrollToItem(targetIndex)
    }
    // Up closes the rail only while it is expanded and only on key-down; the matching key-up and
    // all other keys pass through.
    LazyRow(
        state = listState,
        modifier = modifier.onPreviewKeyEvent { event ->
            if (isExpanded && event.isUpKey() && event.nativeKeyEvent.action == android.view.KeyEvent.ACTION_DOWN) {
                onDismissed()
                true
            } else {
                false
            }
        },
        contentPadding = PaddingValues(horizontal = 48.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Keys come from channelScheduleKey: the id when present, else for example "schedule-3"
        // for the fourth item.
        itemsIndexed(schedules, key = { index, item -> channelScheduleKey(index, item) }) { index, item ->
            ChannelScheduleCard(
                item = item,
                currentMsState = currentMs,
                onClick = { onScheduleSelected(item) },
                onFocused = { onFocusedIndexChange(index) },
                isFirst = index == 0,
                isLast = index == schedules.lastIndex,
                modifier = if (index == targetIndex && firstFocusRequester != null) {
                    // Only the current programme's card gets the requester, so focus requested
                    // through it lands there.
                    Modifier.focusRequester(firstFocusRequester)
                } else {
                    Modifier
                },
                isFocusedCard = focusedIndex.intValue == index,
            )
        }
    }
}

/**
 * One programme: its time, its title, and for the current one how far it has run. [isFirst] and
 * [isLast] tell the card's place in the row.
 */
@Composable
fun ChannelScheduleCard(
    item: Channel.ChannelSchedule,
    currentMsState: MutableLongState,
    onClick: () -> Unit,
    onFocused: () -> Unit,
    isFirst: Boolean,
    isLast: Boolean,
    modifier: Modifier = Modifier,
    isFocusedCard: Boolean = false,
) {
    var focused by remember { mutableStateOf(false) }
    // Missing times count as 0, which gives a progress of 0 and shows the epoch as the time.
    val start = item.start ?: 0L
    val end = item.end ?: 0L
    val now = currentMsState.longValue
    // Example: start 10:00, end 11:00 and now 10:15 give 15 / 60 = 0.25. A programme of zero or
    // negative length, or a time outside it, gives 0.
    val progress = if (end > start && now in start until end) (now - start).toFloat() / (end - start) else 0f
    // Local time in the device's default zone and locale.
    val time = SimpleDateFormat("HH:mm", Locale.getDefault())
    Column(
        modifier = modifier
            .width(dimensionResource(R.dimen.stream_card_height) * 1.6f)
            .height(dimensionResource(R.dimen.stream_card_height))
            .onFocusChanged {
                // The card's own focus flag is updated on every change; onFocused reports only
                // gaining focus.
                focused = it.isFocused
                if (it.isFocused) onFocused()
            }
            .border(
                width = if (focused || isFocusedCard) 2.dp else 0.dp,
                color = if (focused || isFocusedCard) Color.White else Color.Transparent,
                shape = RoundedCornerShape(8.dp),
            )
            .background(Color(0xCC1E1E1E), RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
    ) {
        Text(
            text = "${time.format(Date(start))} – ${time.format(Date(end))}",
            style = MaterialTheme.typography.labelMedium,
            color = Color.LightGray,
        )
        Text(
            text = item.label.orEmpty(),
            style = MaterialTheme.typography.titleSmall,
            color = Color.White,
            maxLines = 2,
        )
        // No bar at 0, which covers the first moment of a programme and every programme not
        // running now.
        if (progress > 0f) {
            Box(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(progress)
                    .height(3.dp)
                    .background(Color.White),
            )
        }
    }
}
