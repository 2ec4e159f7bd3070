/*
 * Draws one row of a TV program list as a TV Material Card, with a time column, a cropped poster
 * and a title followed by small chips. TvProgramProgramItem builds an ordered chip list from
 * ProgramUi and passes it to InlineTitleWithChips. That function measures each chip label to size
 * a Placeholder, appends one inline slot per chip to the title string, and maps each chip id to
 * the composable that fills the slot, so the chips wrap and get cut off together with the title
 * text. When liveRange is given, the row re-reads the clock every five seconds and draws
 * LiveProgressBar along its bottom edge.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import kotlin.Pair
import kotlin.time.Duration.Companion.milliseconds
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.theme.MontserratFontFamily

/**
 * Fixed drawn width of the watch chip, also used for its placeholder width because the watch
 * chip's size does not come from text measurement.
 */
val WatchChipWidth = 28.dp

/**
 * Shared by the chip composables and the placeholder math, so the space reserved in the text
 * matches the padded box that is drawn.
 */
val ChipHPadding = 8.dp
val ChipVPadding = 4.dp
/**
 * Only added to placeholder widths and never drawn, so each slot is wider than its chip and the
 * extra width separates neighbouring chips.
 */
val ChipGap = 6.dp

/**
 * Must stay equal to the style that TagChip and InteractiveChip declare for their labels, or the
 * measured widths stop matching the drawn text.
 */
val chipMeasureStyle = TextStyle(
    fontSize = 8.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = MontserratFontFamily
)

/**
 * Заголовок программы с чипами (теги, интерактив, кнопка просмотра),
 * встроенными в текст через inline-контент.
 */
@Composable
internal fun InlineTitleWithChips(
    title: String,
    titleColor: androidx.compose.ui.graphics.Color,
    chips: List<InlineChip>,
    modifier: Modifier = Modifier
) {
    // Measures chip labels during composition, so placeholder sizes are known before the Text is
    // laid out.
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current

    // Keyed on nothing, so the same style object is reused on every recomposition.
    val textStyle = remember {
        TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = MontserratFontFamily
        )
    }

    // Размеры плейсхолдеров пересчитываются только при смене чипов или плотности экрана.
    val placeholders = remember(chips, density) {
        // All sizes below are in pixels until toSp converts them at the end.
        with(density) {
            val hPadPx = ChipHPadding.toPx()
            val vPadPx = ChipVPadding.toPx()
            val gapPx = ChipGap.toPx()

            // Builds a map from chip id to Placeholder; if two chips share an id, the last one's
            // size wins.
            chips.associate { chip ->
                val textPx = when (chip) {
                    is InlineChip.Tag -> textMeasurer.measure(chip.text.uppercase(), chipMeasureStyle).size
                    is InlineChip.Interactive -> textMeasurer.measure(chip.text.uppercase(), chipMeasureStyle).size
                    is InlineChip.Watch -> textMeasurer.measure("▶", chipMeasureStyle).size
                }
                // For Watch the padding cancels out, so the width is about WatchChipWidth plus the
                // gap. At density 2: 56 − 32 + 32 + 12 = 68 px. For a tag whose label measures 40
                // px: 40 + 32 + 12 = 84 px. Each term is truncated separately, so rounding may
                // lose a pixel.
                val widthSp = ((chip as? InlineChip.Watch)?.let {
                    WatchChipWidth.toPx().toInt() - (hPadPx * 2).toInt()
                } ?: textPx.width) + (hPadPx * 2).toInt() + gapPx.toInt()
                // Measured label height plus top and bottom padding. For example, a 22 px label at
                // density 2 gives 22 + 16 = 38 px. The watch chip's height comes from measuring
                // the small-style glyph.
                val heightSp = textPx.height + (vPadPx * 2).toInt()

                // Placeholder takes TextUnit sizes, so the pixels are turned back into sp using
                // the same density. TextCenter centres the chip on the text line.
                chip.id to Placeholder(
                    width = widthSp.toSp(),
                    height = (heightSp).toSp(),
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                )
            }
        }
    }

    // К тексту заголовка дописывается по пробелу и inline-плейсхолдеру на каждый чип.
    val annotatedText = remember(title, chips) {
        // The string is rebuilt only when the title or the chip list changes.
        buildAnnotatedString {
            append(title)
            // Each chip gets a space before it. Its id serves both as the inline-content key and
            // as the alternate text. The caller's title already ends with a space, so the first
            // chip follows two spaces.
            chips.forEach { chip ->
                append(' ')
                appendInlineContent(chip.id, chip.id)
            }
            // The trailing no-break space is added only when at least one chip exists, so a bare
            // title stays unchanged.
            if (chips.isNotEmpty()) {
                // неразрывный пробел в конце
                append('\u00A0')
            }
        }
    }

    // getValue throws for a missing id; here both maps come from the same chips list, so every id
    // is present.
    val inlineContent = remember(chips, placeholders) {
        chips.associate { chip ->
            chip.id to InlineTextContent(placeholders.getValue(chip.id)) {
                // The chip composable is chosen by its subtype and drawn inside the space that the
                // matching placeholder reserved.
                when (chip) {
                    is InlineChip.Tag -> TagChip(chip.text)
                    is InlineChip.Interactive -> InteractiveChip(chip.text)
                    is InlineChip.Watch -> WatchChip()
                }
            }
        }
    }

    // The chips come after the title, so with a long title they can fall past the third line and
    // be cut off by the ellipsis.
    Text(
        text = annotatedText,
        inlineContent = inlineContent,
        modifier = modifier,
        color = titleColor,
        style = textStyle,
        maxLines = 3,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * Grey pill whose padding and label style match the placeholder formula; its label is upper-cased,
 * as in the measurement.
 */
@Composable
private fun TagChip(text: String, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .background(Color(0xFF747587), RoundedCornerShape(50))
            .padding(horizontal = ChipHPadding, vertical = ChipVPadding)
    ) {
        Text(
            text = text.uppercase(),
            color = Color(0xFF21222D),
            style = TextStyle(
                fontSize = 8.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = MontserratFontFamily
            )
        )
    }
}

/**
 * Same layout as TagChip with a red fill and white text, so the same width formula sizes it.
 */
@Composable
private fun InteractiveChip(text: String) {
    Box(
        modifier = Modifier
            .background(Color(0xFFDE4154), RoundedCornerShape(50))
            .padding(horizontal = ChipHPadding, vertical = ChipVPadding)
    ) {
        Text(
            text = text.uppercase(),
            color = Color.White,
            style = TextStyle(
                fontSize = 8.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = MontserratFontFamily
            )
        )
    }
}

/**
 * Fixed width with half the horizontal padding and an 18 sp glyph moved up 4 dp. Because its drawn
 * size does not follow from the measured glyph, its placeholder uses WatchChipWidth instead.
 */
@Composable
private fun WatchChip() {
    Box(
        modifier = Modifier
            .width(WatchChipWidth)
            .background(colorResource(R.color.tv_program_watch_button), RoundedCornerShape(50))
            .padding(horizontal = ChipHPadding / 2, vertical = 0.dp)
    ) {
        // Треугольник немного сдвинут вверх
        Text(
            text = " ▶",
            modifier = Modifier.offset(y = (-4).dp),
            color = Color.White,
            style = TextStyle(
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = MontserratFontFamily
            )
        )
    }
}

/**
 * Элемент списка телепрограммы: время, постер, заголовок с чипами
 * и полоса прогресса, если передан интервал эфира.
 */
@Composable
fun TvProgramProgramItem(
    ui: ProgramUi,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    liveRange: Pair<Long, Long>? = null
) {
    val focusedBackgroundColor = colorResource(R.color.guided_step_actions_background_compose)

    // The watch chip appears only for programs with DVR that are not currently live.
    val showWatch = ui.hasDvr && !ui.isLive

    // Set by onFocusChanged on the Card. It drives both the background and the animated text
    // colour.
    var isFocused by remember { mutableStateOf(false) }

    // The background switches at once, while the text colour animates.
    val backgroundColor = if (isFocused) focusedBackgroundColor else Color.Transparent

    // Без фокуса текст полупрозрачный
    val unfocusedColorBase = Color.White.copy(alpha = 0.5f)
    // Fades between white and half-transparent white over 150 ms. Both the time text and the title
    // use this colour.
    val textColorAnimatingState by animateColorAsState(
        targetValue = if (isFocused) Color.White else unfocusedColorBase,
        animationSpec = tween(
            durationMillis = 150,
            easing = FastOutSlowInEasing
        ),
        label = "program-text-color"
    )

    // Доля прошедшего времени эфира; текущее время обновляется раз в 5 секунд.
    val liveProgress: Float? = if (liveRange == null) null else run {
        val (startMs, endMs) = liveRange
        // Keyed on the range, so a new interval starts again from the current time instead of a
        // stale value.
        var now by remember(startMs, endMs) { mutableLongStateOf(System.currentTimeMillis()) }
        // The loop is cancelled when the range changes, when liveRange becomes null or when the
        // row leaves composition, and a new loop starts for a new range.
        LaunchedEffect(startMs, endMs) {
            while (true) {
                now = System.currentTimeMillis()
                delay(5000L.milliseconds)
            }
        }
        // Clamped to at least 1 ms, which avoids division by zero when end is not after start.
        val totalMs = (endMs - startMs).coerceAtLeast(1L)
        // Times before the start give 0 and times after the end give 1. For example, with start 0,
        // end 3,600,000 and now 900,000 the result is 0.25.
        val elapsedMs = (now - startMs).coerceIn(0L, totalMs)
        elapsedMs.toFloat() / totalMs.toFloat()
    }

    // С полосой прогресса карточка выше
    val itemHeight = if (liveProgress != null) 110.dp else 90.dp

    // focusedContainerColor is the same as the container colour, and focusedScale 1f turns off the
    // focus zoom, so focus shows only through the state-driven colours.
    Card(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .height(itemHeight)
            .onFocusChanged { isFocused = it.isFocused },
        shape = CardDefaults.shape(RoundedCornerShape(8.dp)),
        scale = CardDefaults.scale(focusedScale = 1f),
        colors = CardDefaults.colors(
            containerColor = backgroundColor,
            contentColor = Color.White,
            focusedContainerColor = backgroundColor
        ),
        // Рамка при фокусе прозрачная
        border = CardDefaults.border(
            focusedBorder = Border(
                border = BorderStroke(0.dp, Color.Transparent)
            )
        )
    ) {
        // The outer Box lets the progress bar overlay the bottom of the padded row.
        Box(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp, vertical = 14.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Левая колонка фиксированной ширины: красная точка для эфира и время
                Row(
                    modifier = Modifier.width(88.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A red dot marks live programs; otherwise a spacer of the same size keeps the
                    // time text in the same position.
                    if (ui.isLive) {
                        Image(
                            painter = painterResource(R.drawable.ic_red_dot),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp, 16.dp)
                        )
                    } else {
                        Spacer(modifier = Modifier.size(20.dp, 16.dp))
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // The time uses the same animated colour as the title.
                    Text(
                        text = ui.timeText,
                        color = textColorAnimatingState,
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = MontserratFontFamily
                        )
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))

                // Постер с фоном-заглушкой, видимым пока картинка не загружена
                Box(
                    modifier = Modifier
                        .size(width = 120.dp, height = 70.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(colorResource(R.color.tv_program_poster_placeholder))
                ) {
                    // Coil loads posterUrl and crops it to fill the clipped 120×70 dp box. The
                    // placeholder colour behind it shows until the image is drawn.
                    AsyncImage(
                        model = ui.posterUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(R.color.tv_program_poster_placeholder)),
                        contentScale = ContentScale.Crop
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
                // weight(1f) gives the title whatever width the time column and poster leave over.
                InlineTitleWithChips(
                    title = "${ui.title} ",
                    titleColor = textColorAnimatingState,
                    chips = buildList {
                        // Chips always appear in the order age, subtitles, interactive, watch.
                        // Their fixed ids stay unique within the list.
                        ui.ageText?.let { add(InlineChip.Tag("age", it)) }
                        if (ui.hasSubtitles) add(
                            InlineChip.Tag("subs", stringResource(R.string.tv_program_subtitles))
                        )
                        if (ui.hasInteractive) add(
                            InlineChip.Interactive("inter", stringResource(R.string.tv_program_interactive))
                        )
                        if (showWatch) add(InlineChip.Watch("watch"))
                    },
                    modifier = Modifier.weight(1f)
                )
            }
            if (liveProgress != null) {
                // The 124 dp start inset and 6 dp bottom inset place the 4 dp bar at the row's
                // lower edge.
                LiveProgressBar(
                    fraction = liveProgress,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        // слева полоса выровнена по постеру
                        .padding(start = 124.dp, end = 20.dp, bottom = 6.dp)
                        .height(4.dp)
                )
            }
        }
    }
}

/**
 * Clipping the outer Box to a pill shape also rounds the end of the filled part.
 */
@Composable
private fun LiveProgressBar(fraction: Float, modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(50)
    Box(
        modifier = modifier.clip(shape)
    ) {
        // Дорожка и заполненная часть; доля ограничена диапазоном 0f..1f
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFF747587))
        )
        // The fraction is clamped, so values outside 0..1 cannot draw past the track or fill a
        // negative width.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(fraction.coerceIn(0f, 1f))
                .background(Color(0xFF1B66DF))
        )
    }
}
