/*
 * Builds the TV schedule screen as a Compose tree hosted in a classic View. TvProgramScreen
 * collects the view model's flows (header texts, days, selected index, rows, loading flag, loaded
 * day offset) and lays out a dates column on the left, with either the loaded day's programs or a
 * shimmer placeholder on the right. Focus moves between the two columns through a shared
 * TvProgramFocusState and an "entry mover" lambda. ProgramsColumn registers that lambda, and
 * DatesColumn invokes it when the user moves right. On first show, focus waits until the selected
 * date item is actually laid out.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import android.content.Context
import android.view.View
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tracing.Trace
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import ru.obsavel.android.dao.model.tv.ScheduleItem
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.theme.ObsaVelTheme
import ru.obsavel.android.tv.ui.theme.montserratFontFamily
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Экран телепрограммы: фон app_bg, шапка (заголовок + дата/время) и Row из ленты дат и
 * списка программ выбранного дня. Пока выбранный день грузится, вместо списка показывается
 * shimmer-плейсхолдер.
 */
fun tvProgramView(
    context: Context,
    model: TvProgramViewModel,
    onProgramClick: (ScheduleItem) -> Unit,
): View = ComposeView(context).apply {
    // The composition is disposed when the view tree's lifecycle owner is destroyed, not when the
    // view is detached from the window.
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    setContent {
        ObsaVelTheme {
            TvProgramScreen(model = model, onProgramClick = onProgramClick)
        }
    }
}

@Composable
fun TvProgramScreen(
    model: TvProgramViewModel,
    onProgramClick: (ScheduleItem) -> Unit,
) {
    val headerDate by model.headerDateText.collectAsStateWithLifecycle()
    val headerClock by model.headerClockText.collectAsStateWithLifecycle()
    val selectedIdx by model.selectedDateIndex.collectAsStateWithLifecycle()
    val rows by model.rows.collectAsStateWithLifecycle()
    val isLoading by model.isLoading.collectAsStateWithLifecycle()
    val days by model.days.collectAsStateWithLifecycle()
    // initialDateIndex = 1 matches the initial scroll position of datesListState, so focus and
    // scroll agree on the first show.
    val focusState = rememberTvProgramFocusState(daysCount = days.size, initialDateIndex = 1)
    // Сохраняем состояние прокрутки ленты дат.
    val datesListState = rememberSaveable(saver = LazyListState.Saver) {
        // rememberSaveable with LazyListState.Saver restores the dates scroll position after
        // recreation; item 1 is used only the first time.
        LazyListState(firstVisibleItemIndex = 1, firstVisibleItemScrollOffset = 0)
    }
    // Действие перехода фокуса в список программ; его регистрирует [ProgramsColumn].
    var entryMover by remember { mutableStateOf<(() -> Unit)?>(null) }
    val loadedDayOffset by model.loadedDayOffset.collectAsStateWithLifecycle()

    // Первый показ: ждём, пока выбранная дата окажется среди видимых элементов ленты,
    // и ставим на неё фокус.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once and uses the selectedIdx and days read in the first
        // composition, clamped into the list's index range.
        val target = selectedIdx.coerceIn(0, days.size - 1)
        // A lazy item cannot take focus before it is composed, so snapshotFlow re-reads layoutInfo
        // on every layout change, and first { it } suspends until the target index is visible.
        snapshotFlow {
            datesListState.layoutInfo.visibleItemsInfo.any { it.index == target }
        }.first { it }
        focusState.dateRequester(target).requestFocus()
        focusState.onDateFocused(target)
    }

    // При смене выбранной даты сбрасываем запомненную программу.
    LaunchedEffect(selectedIdx) {
        // Runs on entry and on every selectedIdx change, so a newly selected day never keeps a
        // remembered program from the previous day.
        focusState.onDateFocused(selectedIdx)
        focusState.resetProgramFocus()
    }

    // Shimmer показываем, пока грузится день, отличный от уже загруженного.
    val focusedOffset = days.getOrNull(selectedIdx)?.offsetDays
    // Example: today (offset 0) is loaded, the user selects tomorrow (offset 1) and isLoading is
    // true, so the shimmer shows. If isLoading is true while the loaded offset already equals the
    // selected day's offset, the current list stays visible instead.
    val showShimmer = isLoading && loadedDayOffset != focusedOffset
    // Moving right is blocked while nothing is loaded or the shimmer is up, so focus cannot jump
    // into a placeholder.
    val canMoveRight = loadedDayOffset != null && !showShimmer

    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painter = painterResource(R.drawable.app_bg),
                contentScale = ContentScale.Crop,
            )
            .padding(start = 30.dp, top = 20.dp, end = 30.dp, bottom = 5.dp),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Шапка: заголовок слева, дата и время справа.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.tv_program_header).uppercase(),
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = montserratFontFamily,
                    ),
                )
                HeaderClockText(
                    date = headerDate,
                    clock = headerClock,
                )
            }
            Spacer(Modifier.height(24.dp))
            Row(modifier = Modifier.fillMaxSize()) {
                DatesColumn(
                    days = days,
                    selectedIdx = selectedIdx,
                    focusState = focusState,
                    listState = datesListState,
                    onSelect = model::selectDate,
                    onMoveRight = { if (canMoveRight) entryMover?.invoke() },
                )
                Spacer(Modifier.width(24.dp))

                // Список программ загруженного дня с кроссфейдом при смене дня;
                // пока выбранный день грузится — shimmer.
                if (loadedDayOffset != null && !showShimmer) {
                    // contentKey = offsetDays means a rows update for the same day swaps content
                    // without a crossfade; only a change of day animates.
                    val loadedDayProgramsState = LoadedDayPrograms(
                        offsetDays = loadedDayOffset!!,
                        rows = rows,
                    )
                    AnimatedContent(
                        targetState = loadedDayProgramsState,
                        transitionSpec = {
                            fadeIn(tween(300)) togetherWith fadeOut(tween(300))
                        },
                        contentKey = { it.offsetDays },
                        label = "day-programs",
                    ) { state ->
                        val isToday = state.offsetDays == 0
                        // Keying by day gives each day a fresh rememberLazyListState, so
                        // initialIndex applies to every newly shown day instead of reusing the old
                        // scroll.
                        key(state.offsetDays) {
                            // Для сегодняшнего дня список стартует на строку выше первой
                            // незавершённой программы.
                            val initialIndex = if (state.rows.isNotEmpty() && isToday) {
                                // Example: rows [Divider, past, past, upcoming] gives
                                // firstUpcoming = 3, so the start index is 2 and one past row
                                // shows above. If no row is upcoming, -1 clamps to 0, then -1
                                // clamps again to 0.
                                val now = System.currentTimeMillis()
                                val firstUpcoming = state.rows.indexOfFirst {
                                    it is TvProgramRow.Program && it.item.end.time > now
                                }
                                (firstUpcoming.coerceAtLeast(0) - 1).coerceAtLeast(0)
                            } else {
                                0
                            }
                            // Only Program rows count, so a day holding nothing but dividers shows
                            // the empty message.
                            val isEmpty = state.rows.count { it is TvProgramRow.Program } == 0
                            ProgramsColumn(
                                rows = state.rows,
                                listState = rememberLazyListState(initialIndex, 0),
                                focusState = focusState,
                                isEmpty = isEmpty,
                                isToday = isToday,
                                onProgramClick = onProgramClick,
                                onProvideEntryMover = { entryMover = it },
                            )
                        }
                    }
                } else {
                    ShimmerProgramListPlaceholder()
                }
            }
        }
    }
}

@Composable
private fun DatesColumn(
    days: List<DaySlotUi>,
    selectedIdx: Int,
    focusState: TvProgramFocusState,
    listState: androidx.compose.foundation.lazy.LazyListState,
    onSelect: (Int) -> Unit,
    onMoveRight: () -> Unit,
) {
    // beginSection and endSection must stay paired within this call, and the section covers only
    // this function's body.
    Trace.beginSection("tvprogram:dates")
    LazyColumn(
        modifier = Modifier
            .widthIn(min = 130.dp, max = 200.dp)
            .fillMaxHeight()
            .width(170.dp),
        state = listState,
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // offsetDays is the item key, so it must be unique across days; it keeps item identity and
        // focus stable when the days list is replaced.
        itemsIndexed(days, key = { _, d -> d.offsetDays }) { index, _ ->
            DatesColumnItemContent(days, focusState, selectedIdx, onSelect, onMoveRight)(this, index)
        }
    }
    Trace.endSection()
}

/**
 * Маленький разделитель «━━━━ день ━━━━» перед блоком программ конкретного дня.
 */
@Composable
internal fun DayDividerHeader(dayLabel: String) {
    // Both lines take weight(1f), so they split the leftover width equally and the label stays
    // centred.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .height(1.dp)
                .background(Color.White.copy(alpha = 0.2f))
        )
        Spacer(Modifier.width(12.dp))
        Text(
            text = dayLabel,
            color = Color.White.copy(alpha = 0.6f),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = montserratFontFamily,
            ),
        )
        Spacer(Modifier.width(12.dp))
        Box(
            modifier = Modifier
                .weight(1f)
                .height(1.dp)
                .background(Color.White.copy(alpha = 0.2f))
        )
    }
}

/**
 * Дата и время в одном Text через пробел; пустые части пропускаются.
 */
@Composable
private fun HeaderClockText(date: String, clock: String) {
    // Example: an empty date with clock "12:30" gives "12:30"; when both parts are present they
    // are joined with a single space.
    val text = buildList {
        if (date.isNotEmpty()) add(date)
        if (clock.isNotEmpty()) add(clock)
    }.joinToString(" ").uppercase(java.util.Locale("ru"))
    Text(
        text = text,
        color = Color.White,
        style = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = montserratFontFamily,
        ),
    )
}

@Composable
private fun ProgramsColumn(
    rows: List<TvProgramRow>,
    listState: LazyListState,
    focusState: TvProgramFocusState,
    isEmpty: Boolean,
    isToday: Boolean,
    onProgramClick: (ScheduleItem) -> Unit,
    onProvideEntryMover: (() -> Unit) -> Unit,
) {
    Trace.beginSection("tvprogram:programs")
    // Программа, на которую встаёт фокус при входе в список: для сегодняшнего дня — первая
    // с `end > now`, иначе (или если таких нет) — первая программа дня.
    val entryProgramKey = remember(rows, isToday) {
        val currentTimeMillis = System.currentTimeMillis()
        val futureKey = if (isToday) rows
            .firstOrNull { it is TvProgramRow.Program && it.item.end.time > currentTimeMillis }
            ?.key else null
        // The result is null when the day has no Program rows; it falls back to the first program
        // when today has no unfinished one or the day is not today.
        futureKey ?: rows.firstOrNull { it is TvProgramRow.Program }?.key
    }
    // This scope belongs to this ProgramsColumn, so scroll jobs it launched are cancelled when the
    // column leaves composition, for example on a day switch.
    val composableScope = rememberCoroutineScope()
    // Действие вызывается позже, поэтому читает актуальные значения через rememberUpdatedState.
    val currentListState = rememberUpdatedState(listState)
    val currentRows = rememberUpdatedState(rows)
    val currentEntryProgramKey = rememberUpdatedState(entryProgramKey)
    val currentFocusState = rememberUpdatedState(focusState)
    // The lambda is registered once per composition of this column; each new day's column
    // overwrites the screen's entryMover, so the most recently registered one wins.
    LaunchedEffect(Unit) {
        onProvideEntryMover {
            composableScope.launch {
                // Receives the State holders rather than their values, so it reads the current
                // values at the moment the user moves right.
                programsColumnScrollEffect(currentListState, currentRows, currentFocusState, currentEntryProgramKey)
            }
        }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        if (isEmpty) {
            Text(
                text = stringResource(R.string.tv_program_empty),
                modifier = Modifier.align(Alignment.Center),
                color = Color.White.copy(alpha = 0.5f),
                style = TextStyle(
                    fontSize = 18.sp,
                    fontFamily = montserratFontFamily,
                ),
            )
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // row.key must be unique within the day; contentType keeps program and divider
                // item compositions from being reused for each other.
                itemsIndexed(
                    rows,
                    key = { _, row -> row.key },
                    contentType = { _, row ->
                        when (row) {
                            is TvProgramRow.Program -> "program"
                            is TvProgramRow.Divider -> "divider"
                        }
                    },
                ) { index, _ ->
                    TvProgramItemContent(rows, focusState, entryProgramKey, onProgramClick, rows)(this, index)
                }
            }
        }
    }
    Trace.endSection()
}

/**
 * Shimmer-плейсхолдер правой ленты программ: 5 карточек с общим shimmer-градиентом.
 */
@Composable
private fun ShimmerProgramListPlaceholder() {
    // Один brush на все карточки — shimmer идёт синхронно.
    val shimmer = rememberShimmerBrush()
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A fixed count of five cards, regardless of how many rows the day will have.
        items(5) {
            ShimmerProgramItemPlaceholder(shimmer)
        }
    }
}

@Composable
private fun ShimmerProgramItemPlaceholder(brush: Brush) {
    // focusedScale = 1f disables the focus zoom, and the transparent container leaves only the
    // shimmer boxes visible.
    Card(
        onClick = { /* shimmer-плейсхолдер не кликабелен, но Card требует handler */ },
        modifier = Modifier
            .fillMaxWidth()
            .height(110.dp),
        shape = CardDefaults.shape(RoundedCornerShape(8.dp)),
        colors = CardDefaults.colors(
            containerColor = Color.Transparent,
            contentColor = Color.White,
        ),
        scale = CardDefaults.scale(
            focusedScale = 1f,
        ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = 14.dp),
        ) {
            // Время.
            Box(
                modifier = Modifier
                    .width(88.dp)
                    .height(22.dp)
                    .background(brush)
            )
            Spacer(Modifier.width(16.dp))
            // Превью 120×70.
            Box(
                modifier = Modifier
                    .size(width = 120.dp, height = 70.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(brush)
            )
            Spacer(Modifier.width(16.dp))
            // Две строки: название и подзаголовок.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(fraction = 0.7f)
                        .height(18.dp)
                        .background(brush)
                )
                Spacer(Modifier.height(8.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth(fraction = 0.4f)
                        .height(14.dp)
                        .background(brush)
                )
            }
        }
    }
}

/**
 * Бесконечный горизонтальный shimmer-gradient: полупрозрачность 0.06→0.18→0.06 в белой плоскости,
 * полоса шириной 300 px, правый край которой движется от 0 до 1000 px за 1500 мс.
 */
@Composable
private fun rememberShimmerBrush(): Brush {
    // x runs linearly from 0 to 1000 in 1500 ms, then jumps back to 0 (Restart); for example, at
    // 750 ms x = 500, so the bright band spans 200..500 px.
    val infinite = rememberInfiniteTransition(label = "shimmer")
    val x by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(1500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "shimmer-x",
    )
    // With the default clamp tile mode, everything outside the band takes the edge colour at alpha
    // 0.06. Coordinates are local to each shape drawn with the brush, so every box shows the band
    // at the same local x.
    return Brush.linearGradient(
        colors = listOf(
            Color.White.copy(alpha = 0.06f),
            Color.White.copy(alpha = 0.18f),
            Color.White.copy(alpha = 0.06f),
        ),
        start = androidx.compose.ui.geometry.Offset(x = x - 300f, y = 0f),
        end = androidx.compose.ui.geometry.Offset(x = x, y = 0f),
    )
}
