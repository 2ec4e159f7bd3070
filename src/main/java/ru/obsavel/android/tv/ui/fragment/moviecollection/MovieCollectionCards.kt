/*
 * Builds the Compose cards used in TV movie rows: the large promo poster card, the regular movie
 * card with its age, rating, duration, release-date and label badges, and a project-video card
 * with watch progress. The regular and project-video cards take their size, shape, colors, text
 * sizes and focus scale from a MovieCardUiSpec, which rememberMovieCardUiSpec or
 * rememberProjectVideoCardUiSpec builds from resources and screen density during composition. Each
 * of those two cards keeps its own focus flag, set from onFocusChanged, which drives the scale
 * animation, the z-order and whether some badges show. Key presses are caught in onPreviewKeyEvent
 * and turned into click callbacks or passed to the caller. Top-level helpers format durations and
 * dates and keep parsed badge colors in a map that lives for the whole process.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import android.view.KeyEvent
import android.view.animation.DecelerateInterpolator
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.tv.material3.Text
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.time.Duration.Companion.minutes
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.components.AgeBadge
import ru.obsavel.android.tv.ui.theme.montserratFontFamily
import ru.obsavel.android.tv.ui.util.AnimatedTextMotion
import ru.obsavel.android.util.StringUtils

// Date format for the upcoming release badge.
private val movieDateFormat = SimpleDateFormat("d MMMM", Locale("ru"))

// Memoizes badge colors parsed from color strings.
private val badgeColorCache = LinkedHashMap<String, Color>()

/**
 * Title text is opaque near-white; the caption below uses the same RGB with alpha 0xB3, about 70%
 * opacity, so it reads as secondary.
 */
private val TitleColor = Color(0xFFEEEEEE)
private val CaptionColor = Color(0xB3EEEEEE)

// Easing backed by Android's DecelerateInterpolator.
private val decelerateInterpolator = DecelerateInterpolator()
/**
 * Feeds each 0..1 tween fraction through the platform interpolator, so card scaling starts fast
 * and slows near its target; one interpolator instance serves every card.
 */
private val DecelerateEasing = Easing { fraction -> decelerateInterpolator.getInterpolation(fraction) }

/**
 * Label badge for a card corner; draws nothing when [badge] is null.
 */
@Composable
private fun ComposeBadge(badge: BadgeUiModel?, modifier: Modifier = Modifier, cornerRadius: Dp = 0.dp) {
    // Returning before any layout is emitted means a missing badge takes no space and draws
    // nothing.
    if (badge == null) return
    Box(modifier = modifier) {
        // Only the top-start corner uses the card's radius, so the badge follows the card's
        // rounded corner; the bottom-end corner gets a fixed 8dp curve and the other two stay
        // square.
        Box(
            modifier =
                Modifier
                    .clip(RoundedCornerShape(topStart = cornerRadius, bottomEnd = 8.dp))
                    .background(badge.color),
        ) {
            // Bold white 10sp label, padded inside the colored background.
            Text(
                text = badge.label,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Release date badge for upcoming movies, optionally prefixed with "До ".
 * The label is built once per (date, prefix) pair.
 */
@Composable
fun ComposeSoonDate(date: Long, modifier: Modifier = Modifier, withUntilPrefix: Boolean = false) {
    // Keyed on both inputs, so the string is formatted again only when the date or the prefix flag
    // changes, not on every recomposition.
    val label = remember(date, withUntilPrefix) {
        val prefix = if (withUntilPrefix) "До " else ""
        // The Long is read as epoch milliseconds and formatted in the device's default time zone
        // as the day number followed by the full Russian month name; with the flag set, "До "
        // comes first.
        prefix + movieDateFormat.format(Date(date))
    }
    Box(modifier = modifier) {
        // Padding comes before clip and background, so the 5dp margin stays outside the rounded
        // dark chip.
        Box(
            modifier =
                Modifier
                    .padding(5.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color(0xFF363742)),
        ) {
            Text(
                text = label,
                modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
                color = Color.White,
                fontSize = 10.sp,
            )
        }
    }
}

/**
 * Promo-sized poster card that scales up and moves above its neighbours when [focused].
 */
@Composable
fun HeroMovieCard(
    posterUrl: String?,
    title: String?,
    ageLimit: Int,
    modifier: Modifier = Modifier,
    focused: Boolean = false,
) {
    // Size comes from the promo dimens, not from a MovieCardUiSpec, so this card ignores the
    // regular card spec.
    val hostCardWidth = dimensionResource(R.dimen.promo_card_width)
    val hostCardHeight = dimensionResource(R.dimen.promo_card_height)
    val shape = remember { RoundedCornerShape(12.dp) }
    // Becomes null for zero or negative limits, which hides the age badge; for example 16 gives
    // "16" and 0 gives null.
    val agePosterText = remember(ageLimit) { if (ageLimit > 0) ageLimit.toString() else null }

    // A damping ratio of 1 is critical damping, so the card grows to 106% on focus and shrinks
    // back without overshoot; the caller decides focus and passes it in.
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.06f else 1.0f,
        animationSpec = spring(stiffness = 400f, dampingRatio = 1f),
        label = "hero_scale",
    )
    // graphicsLayer scaling leaves the layout size alone, so neighbours do not shift; zIndex draws
    // the focused card above its siblings so its enlarged edges are not covered. Clip comes after
    // the layer, so the rounded corners scale with the card.
    Box(
        modifier =
            modifier
                .width(hostCardWidth)
                .height(hostCardHeight)
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                }
                .zIndex(if (focused) 1f else 0f)
                .clip(shape)
                .background(Color(0xFF1A1D24)),
    ) {
        // The body takes the precomputed age text, so the null check on the age limit happens once
        // in the caller.
        HeroMovieCardBody(
            posterUrl = posterUrl,
            title = title,
            ageText = agePosterText,
        )
    }
}

/**
 * Fills the promo card with the poster and puts the age badge, when present, in the bottom-end
 * corner.
 */
@Composable
private fun HeroMovieCardBody(
    posterUrl: String?,
    title: String?,
    ageText: String?,
) {
    val shape = remember { RoundedCornerShape(12.dp) }
    Box(modifier = Modifier.fillMaxSize()) {
        ShimmerPoster(posterUrl, shape, Modifier.fillMaxSize(), title)

        // A null age text means the limit was zero or less, so no badge is composed.
        if (ageText != null) {
            AgeBadge(ageText, Modifier.align(Alignment.BottomEnd))
        }
    }
}

/**
 * Rating badge shown on a focused movie card. The background depends on the value:
 *   - < 5.0 → `rating_badge_low`
 *   - >= 7.0 → `rating_badge_high`
 *   - otherwise → `default_card_background`
 * Formatted with one decimal.
 */
@Composable
private fun RatingBadge(
    rating: Double,
    modifier: Modifier = Modifier,
) {
    // Worked case: a rating of 6.96 gets the default background because it is below 7.0, yet is
    // shown as "7.0" after rounding to one decimal.
    val bgColor =
        when {
            rating < 5.0 -> colorResource(R.color.rating_badge_low)
            rating >= 7.0 -> colorResource(R.color.rating_badge_high)
            else -> colorResource(R.color.default_card_background)
        }
    Box(
        modifier =
            modifier
                .padding(5.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(bgColor),
    ) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the device locale is, so 8.4
        // always shows as "8.4".
        Text(
            text = String.format(Locale.ROOT, "%.1f", rating),
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
            color = Color.White,
            fontSize = 10.sp,
        )
    }
}

/**
 * Regular movie poster card: it keeps its own focus, scales to spec.focusedScale when focused,
 * handles OK/Enter itself and passes other key-downs to the caller. It stacks badges over the
 * poster and shows a title line and a caption line in the info panel below.
 */
@Composable
fun MovieCard(
    index: Int,
    posterUrl: String?,
    title: String?,
    number: Int,
    genres: String?,
    ageLimit: Int,
    rating: Double,
    status: Movie.Status?,
    releaseDate: Long,
    badge: BadgeUiModel?,
    spec: MovieCardUiSpec,
    durationMs: Long = 0L,
    modifier: Modifier = Modifier,
    label: String? = null,
    showAgeBadge: Boolean = true,
    onDpadKeyEvent: ((KeyEvent) -> Boolean)? = null,
    onClick: () -> Unit = {},
) {
    // Caption: the explicit label, or "<number>. <first genre>".
    val caption = remember(label, number, genres) {
        // Worked case: number 3 with genres "Drama, Comedy" gives "3. Drama"; null genres give "3.
        // " with nothing after it, and a non-null label replaces the whole string.
        label ?: "${number}. ${genres?.split(",")?.getOrNull(0)?.trim() ?: ""}"
    }
    // Null for durations of one minute or less, which hides the duration badge; recomputed only
    // when the duration changes.
    val durationLabel = remember(durationMs) { formatMovieDurationLabel(durationMs) }

    // Keyed on index, so when the card is composed at a new index the focus flag starts false
    // again and no old focus state carries over.
    var focused by remember(index) { mutableStateOf(false) }
    // Animates over 150ms to the spec's scale, for example 1.08 from rememberMovieCardUiSpec, with
    // the shared decelerating easing.
    val scale by animateFloatAsState(
        targetValue = if (focused) spec.focusedScale else 1.0f,
        animationSpec = tween(durationMillis = 150, easing = DecelerateEasing),
        label = "card_scale",
    )

    // This outer box is the node the row lays out, so zIndex is set here, where it orders this
    // card among its siblings; the 16dp bottom padding leaves room under the card.
    Box(
        modifier =
            Modifier
                .padding(bottom = 16.dp)
                .zIndex(if (focused) 1f else 0f),
    ) {
        // Order matters: onFocusChanged sits before focusable so it sees this node's focus, the
        // key handler sits on the focusable node, and graphicsLayer comes last so only the drawing
        // scales while the focus area and layout keep their size.
        Box(
            modifier =
                modifier
                    .width(spec.cardWidth)
                    .onFocusChanged {
                        // Writes only on a real change, so focus events that repeat the current
                        // value do not touch the state.
                        if (focused != it.isFocused) focused = it.isFocused
                    }
                    .focusable()
                    .onPreviewKeyEvent { ev ->
                        // A first OK/Enter key-down clicks the card; other key-downs go to onDpadKeyEvent.
                        if (ev.nativeKeyEvent.action != android.view.KeyEvent.ACTION_DOWN) {
                            // Key-up events are not consumed and go on to other handlers.
                            false
                        } else {
                            // Only key-down events reach this point.
                            when (ev.nativeKeyEvent.keyCode) {
                                // All three confirm keys are consumed, including auto-repeats
                                // while held, so holding OK clicks once and the event is not
                                // handled twice.
                                android.view.KeyEvent.KEYCODE_DPAD_CENTER,
                                android.view.KeyEvent.KEYCODE_ENTER,
                                android.view.KeyEvent.KEYCODE_NUMPAD_ENTER,
                                -> {
                                    // repeatCount is 0 only on the first down event of a press.
                                    if (ev.nativeKeyEvent.repeatCount == 0) onClick()
                                    true
                                }

                                else -> onDpadKeyEvent?.invoke(ev.nativeKeyEvent) ?: false
                            }
                        }
                    }
                    .graphicsLayer {
                        // Scale reads the animated value inside the layer block, so the animation
                        // redraws the layer without recomposing the card content.
                        scaleX = scale
                        scaleY = scale
                    },
        ) {
            AnimatedTextMotion {
                // The column holds poster and info panel; clipping it to the spec shape rounds the
                // whole card, and drawBehind fills it with the info background.
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clip(spec.cardShape)
                            .drawBehind { drawRect(spec.infoBgColor) },
                ) {
                    // The poster area has a fixed height from the spec; the text rows below add to
                    // the card's total height.
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(spec.cardHeight),
                    ) {
                        // A rectangle is enough here because the column's clip already rounds the
                        // outer corners.
                        ShimmerPoster(posterUrl, RectangleShape, Modifier.fillMaxSize(), title)

                        // Callers can turn off the age badge; a zero limit never shows one.
                        if (showAgeBadge && ageLimit > 0) {
                            AgeBadge(ageLimit.toString(), Modifier.align(Alignment.BottomEnd))
                        }

                        // Rating appears on focus, except for upcoming movies that show a release date.
                        androidx.compose.animation.AnimatedVisibility(
                            visible = focused && rating > 0.0 && (status != Movie.Status.soon || releaseDate <= 0L),
                            modifier = Modifier.align(Alignment.BottomStart),
                            enter = fadeIn(tween(150)),
                            exit = fadeOut(tween(120)),
                        ) {
                            // The rating shows only while focused and above zero; an upcoming
                            // movie without a release date (releaseDate 0) still shows it, because
                            // no date badge takes the bottom-start corner then.
                            RatingBadge(rating)
                        }

                        // Duration badge, shown only for durations over one minute.
                        if (durationLabel != null) {
                            // Sits top-start at the same spot as the label badge; the label badge
                            // is composed later and draws over it.
                            Text(
                                text = durationLabel,
                                modifier =
                                    Modifier
                                        .align(Alignment.TopStart)
                                        .padding(start = 5.dp, top = 5.dp)
                                        .clip(RoundedCornerShape(5.dp))
                                        .background(colorResource(R.color.time_label_color))
                                        .padding(horizontal = 6.dp, vertical = 3.dp),
                                color = Color.White,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Light,
                            )
                        }

                        // Uses the same bottom-start corner as the rating badge; the rating's
                        // visibility condition makes sure the two never show together.
                        if (status == Movie.Status.soon && releaseDate > 0L) {
                            ComposeSoonDate(
                                date = releaseDate,
                                modifier = Modifier.align(Alignment.BottomStart),
                                withUntilPrefix = false,
                            )
                        }
                    }

                    // Title only when present; the caption is always rendered.
                    if (title != null) {
                        // Clipped to one line with an ellipsis so a long title does not push the
                        // caption down.
                        Text(
                            text = title,
                            modifier = Modifier.padding(start = 11.dp, top = 7.dp, end = 11.dp, bottom = 1.dp),
                            color = TitleColor,
                            fontSize = spec.titleTextSize,
                            fontFamily = montserratFontFamily,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    // With no title, the caption takes the title's 7dp top spacing so the text
                    // does not touch the poster.
                    Text(
                        text = caption,
                        modifier = Modifier.padding(start = 11.dp, top = if (title == null) 7.dp else 0.dp, end = 11.dp, bottom = 8.dp),
                        color = CaptionColor,
                        fontSize = spec.contentTextSize,
                        fontFamily = montserratFontFamily,
                        maxLines = 1,
                    )
                }

                // Composed after the column in the same box, so it draws over the poster's
                // top-start corner and over any duration badge; it uses the spec radius so its
                // corner follows the card's rounded corner.
                ComposeBadge(
                    badge = badge,
                    modifier = Modifier.align(Alignment.TopStart),
                    cornerRadius = spec.cornerRadius,
                )
            }
        }
    }
}

/**
 * Card for project-video rows. Same poster/info-panel chrome and focus scaling as
 * [MovieCard], plus a watch-progress strip and a badge with the total duration
 * (watched to the end) or the time left ("ещё ..."). No age, rating or label badges.
 */
@Composable
fun ProjectVideoHistoryCard(
    index: Int,
    posterUrl: String?,
    title: String?,
    subtitle: String,
    progress: Int, // 0..100, watched percent of the video.
    durationMs: Long, // total video duration.
    remainingMs: Long, // time left to watch; 0 == watched to the end.
    spec: MovieCardUiSpec,
    modifier: Modifier = Modifier,
    requester: FocusRequester? = null,
    onDpadKeyEvent: ((KeyEvent) -> Boolean)? = null,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
) {
    // Worked case: progress 40 with remainingMs 0 still counts as fully watched, and so does
    // progress 100 whatever time remains.
    val fullyWatched = remember(progress, remainingMs) { progress >= 100 || remainingMs <= 0L }
    // Total duration when watched to the end, otherwise the time left; hidden for a minute or less.
    val durationLabel = remember(remainingMs, durationMs, fullyWatched) {
        // Worked case: duration 5,400,000 ms, remaining 1,200,000 ms and progress 78 give "ещё "
        // plus the formatted 20 minutes; a remaining time of 45,000 ms gives null.
        val target = if (fullyWatched) durationMs else remainingMs
        // The one-minute cutoff is checked on whichever value was picked, so a fully watched video
        // of a minute or less also gets no badge.
        if (target <= 1.minutes.inWholeMilliseconds) {
            null
        } else if (fullyWatched) {
            StringUtils.getFormattedDuration(target)
        } else {
            "ещё " + StringUtils.getFormattedDuration(target, true)
        }
    }

    // Reset when index changes, as in MovieCard.
    var focused by remember(index) { mutableStateOf(false) }
    val scale by animateFloatAsState(
        targetValue = if (focused) spec.focusedScale else 1.0f,
        animationSpec = tween(durationMillis = 150, easing = DecelerateEasing),
        label = "project_card_scale",
    )
    // Unlike MovieCard, z-order is animated too, so a card losing focus stays above its neighbour
    // for up to 150ms while it shrinks.
    val cardZIndex by animateFloatAsState(
        targetValue = if (focused) 1f else 0f,
        animationSpec = tween(durationMillis = 150),
        label = "project_card_zindex",
    )
    // Records whether the current OK press has already fired the long-press action; the key-up
    // handler reads it and resets it.
    var longPressHandled by remember(index) { mutableStateOf(false) }
    // Clamps and scales to a fraction: 42 gives 0.42, 150 gives 1.0 and -5 gives 0.
    val progressFraction = remember(progress) { progress.coerceIn(0, 100) / 100f }

    // The outer box carries the animated zIndex so ordering applies among the row's children.
    Box(
        modifier =
            Modifier
                .padding(bottom = 16.dp)
                .zIndex(cardZIndex),
    ) {
        // The optional requester lets the caller move focus to this card from code; without one,
        // no focusRequester is added.
        Box(
            modifier =
                modifier
                    .width(spec.cardWidth)
                    .then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
                    .onFocusChanged {
                        // Skips writes when focus has not changed.
                        if (focused != it.isFocused) focused = it.isFocused
                    }
                    .focusable()
                    .onPreviewKeyEvent { ev ->
                        val event = ev.nativeKeyEvent
                        // Confirm keys are handled on both down and up; any other key is passed to
                        // the caller only on key-down and counts as consumed only when the
                        // callback returns true.
                        when (event.keyCode) {
                            android.view.KeyEvent.KEYCODE_DPAD_CENTER,
                            android.view.KeyEvent.KEYCODE_ENTER,
                            android.view.KeyEvent.KEYCODE_NUMPAD_ENTER,
                            -> {
                                // Holding OK fires the long-press action once; a release without it is a click.
                                when (event.action) {
                                    // The first down event has repeatCount 0 and does nothing; the
                                    // first auto-repeat of a held key fires the long press, and
                                    // later repeats are ignored because the flag is already set.
                                    android.view.KeyEvent.ACTION_DOWN -> {
                                        if (event.repeatCount > 0 && !longPressHandled) {
                                            longPressHandled = true
                                            onLongClick()
                                        }
                                    }

                                    // Trace: a quick press (down 0, up) clicks; a held press (down
                                    // 0, down 1 gives long press, down 2 is ignored, up) does not
                                    // click. Either way the flag is cleared for the next press.
                                    android.view.KeyEvent.ACTION_UP -> {
                                        if (!longPressHandled) onClick()
                                        longPressHandled = false
                                    }
                                }
                                // Every confirm-key event is consumed, so none of them reach other
                                // handlers.
                                true
                            }

                            else ->
                                event.action == android.view.KeyEvent.ACTION_DOWN &&
                                    onDpadKeyEvent?.invoke(event) == true
                        }
                    }
                    .graphicsLayer {
                        // Same draw-only scaling as MovieCard, driven by the 150ms tween.
                        scaleX = scale
                        scaleY = scale
                    },
        ) {
            AnimatedTextMotion {
                // Same clipped, background-filled poster and info column as MovieCard.
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clip(spec.cardShape)
                            .drawBehind { drawRect(spec.infoBgColor) },
                ) {
                    // Poster area height comes from the spec, which for project rows uses the
                    // generic card dimens.
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(spec.cardHeight),
                    ) {
                        // Rectangular because the column clip rounds the outer corners.
                        ShimmerPoster(posterUrl, RectangleShape, Modifier.fillMaxSize(), title)

                        // 4dp white progress strip along the bottom of the poster for partly watched videos.
                        if (progressFraction > 0f && progressFraction < 1f) {
                            // Worked case: a fraction of 0.42 draws a bar across 42% of the poster
                            // width; 0 and 1.0 (unwatched or complete) draw no bar.
                            Box(
                                modifier =
                                    Modifier
                                        .align(Alignment.BottomStart)
                                        .fillMaxWidth(progressFraction)
                                        .height(4.dp)
                                        .background(Color.White),
                            )
                        }

                        // Same look and top-start spot as the MovieCard duration badge, but the
                        // text depends on watch progress.
                        if (durationLabel != null) {
                            Text(
                                text = durationLabel,
                                modifier =
                                    Modifier
                                        .align(Alignment.TopStart)
                                        .padding(start = 5.dp, top = 5.dp)
                                        .clip(RoundedCornerShape(5.dp))
                                        .background(colorResource(R.color.time_label_color))
                                        .padding(horizontal = 6.dp, vertical = 3.dp),
                                color = Color.White,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Light,
                            )
                        }
                    }

                    // One line, ellipsized, as in MovieCard.
                    if (title != null) {
                        Text(
                            text = title,
                            modifier = Modifier.padding(start = 11.dp, top = 7.dp, end = 11.dp, bottom = 1.dp),
                            color = TitleColor,
                            fontSize = spec.titleTextSize,
                            fontFamily = montserratFontFamily,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    // Unlike the MovieCard caption, the subtitle ends in an ellipsis when cut off.
                    Text(
                        text = subtitle,
                        modifier = Modifier.padding(start = 11.dp, top = if (title == null) 7.dp else 0.dp, end = 11.dp, bottom = 8.dp),
                        color = CaptionColor,
                        fontSize = spec.contentTextSize,
                        fontFamily = montserratFontFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/** Formats a duration label, or returns null for durations of one minute or less. */
fun formatMovieDurationLabel(durationMs: Long): String? =
    if (durationMs > 1.minutes.inWholeMilliseconds) {
        // The check is strict: 60,000 ms gives null and 60,001 ms gives a formatted label.
        StringUtils.getFormattedDuration(durationMs)
    } else {
        null
    }

/**
 * Parses a color string with [android.graphics.Color.parseColor] and memoizes the
 * result. Null or unparsable strings fall back to a dark gray.
 */
fun parseBadgeColorOrDefault(raw: String?): Color {
    // Null input returns the fallback at once and is never stored in the cache.
    if (raw == null) return Color(0xFF363742)
    // Each distinct string is parsed at most once; later calls return the stored Color.
    val cached = badgeColorCache[raw]
    if (cached != null) return cached
    // parseColor accepts #RRGGBB, #AARRGGBB and its named colors and throws on anything else;
    // runCatching turns that failure into the fallback.
    val parsed =
        runCatching { Color(android.graphics.Color.parseColor(raw)) }
            .getOrElse { Color(0xFF363742) }
    // Failed parses are stored as the fallback too, so a bad string is not parsed again.
    badgeColorCache[raw] = parsed
    return parsed
}

/**
 * Builds the regular card spec from resources and screen density; because the result is remembered
 * on every derived input, recompositions get the same instance until a resource or density-based
 * value changes.
 */
@Composable
fun rememberMovieCardUiSpec(): MovieCardUiSpec {
    val cardWidth = dimensionResource(R.dimen.movie_card_width)
    val cardHeight = dimensionResource(R.dimen.movie_card_height)
    val cornerRadius = dimensionResource(R.dimen.lb_rounded_rect_corner_radius)
    val infoBgColor = colorResource(R.color.default_card_background)
    val colorSelected = colorResource(R.color.selected_background)
    // The dimen's number is reused directly as sp, so a 14 dimen becomes 14.sp.
    val titleTextSizeSp = dimensionResource(R.dimen.lb_basic_card_title_text_size).value.sp
    val contentTextSizeSp = dimensionResource(R.dimen.lb_basic_card_content_text_size).value.sp

    val density = LocalDensity.current
    // Pixel sizes depend on density: a 160dp width at density 2.0 rounds to 320 px.
    val cardWidthPx = with(density) { cardWidth.roundToPx() }
    val cardHeightPx = with(density) { cardHeight.roundToPx() }
    val shape = RoundedCornerShape(cornerRadius)
    // Converting sp to dp goes through the font scale, so at font scale 1.0, 14sp becomes 14dp.
    val titleDp = with(density) { titleTextSizeSp.toDp() }
    val contentDp = with(density) { contentTextSizeSp.toDp() }
    // Worked case: a 14dp title plus 12dp content plus 16 gives an info height of 42dp.
    val infoAreaHeightDp = contentDp.value + titleDp.value + 16f // 16dp: padding

    // Density is not a key itself, but the pixel and dp values it produces are, so a density or
    // font-scale change still rebuilds the spec; the shape is derived from cornerRadius, which is
    // a key.
    return remember(
        cardWidth, cardHeight, cornerRadius, infoBgColor, colorSelected, titleTextSizeSp, contentTextSizeSp,
        cardWidthPx, cardHeightPx, infoAreaHeightDp,
    ) {
        // Regular movie cards grow to 108% on focus.
        MovieCardUiSpec(
            cardWidth = cardWidth,
            cardHeight = cardHeight,
            infoHeight = infoAreaHeightDp.dp,
            cardWidthPx = cardWidthPx,
            cardHeightPx = cardHeightPx,
            cornerRadius = cornerRadius,
            cardShape = shape,
            infoBgColor = infoBgColor,
            selectedBgColor = colorSelected,
            titleTextSize = titleTextSizeSp,
            contentTextSize = contentTextSizeSp,
            focusedScale = 1.08f,
        )
    }
}

/**
 * Variant of [rememberMovieCardUiSpec] for the project-video rows: uses the generic
 * card dimens and a larger [MovieCardUiSpec.focusedScale].
 */
@Composable
fun rememberProjectVideoCardUiSpec(): MovieCardUiSpec {
    // Size comes from the generic card dimens instead of the movie card dimens; everything else is
    // read the same way as in the regular spec.
    val cardWidth = dimensionResource(R.dimen.card_width)
    val cardHeight = dimensionResource(R.dimen.card_height)
    val cornerRadius = dimensionResource(R.dimen.lb_rounded_rect_corner_radius)
    val infoBgColor = colorResource(R.color.default_card_background)
    val colorSelected = colorResource(R.color.selected_background)
    val titleTextSizeSp = dimensionResource(R.dimen.lb_basic_card_title_text_size).value.sp
    val contentTextSizeSp = dimensionResource(R.dimen.lb_basic_card_content_text_size).value.sp

    val density = LocalDensity.current
    val cardWidthPx = with(density) { cardWidth.roundToPx() }
    val cardHeightPx = with(density) { cardHeight.roundToPx() }
    val shape = RoundedCornerShape(cornerRadius)
    val titleDp = with(density) { titleTextSizeSp.toDp() }
    val contentDp = with(density) { contentTextSizeSp.toDp() }
    // Same info height formula as the regular spec: content plus title height in dp plus 16.
    val infoAreaHeightDp = contentDp.value + titleDp.value + 16f

    // Same remember keys as the regular spec, so this spec is rebuilt under the same conditions.
    return remember(
        cardWidth, cardHeight, cornerRadius, infoBgColor, colorSelected, titleTextSizeSp, contentTextSizeSp,
        cardWidthPx, cardHeightPx, infoAreaHeightDp,
    ) {
        // Project-video cards grow to 115% on focus.
        MovieCardUiSpec(
            cardWidth = cardWidth,
            cardHeight = cardHeight,
            infoHeight = infoAreaHeightDp.dp,
            cardWidthPx = cardWidthPx,
            cardHeightPx = cardHeightPx,
            cornerRadius = cornerRadius,
            cardShape = shape,
            infoBgColor = infoBgColor,
            selectedBgColor = colorSelected,
            titleTextSize = titleTextSizeSp,
            contentTextSize = contentTextSizeSp,
            focusedScale = 1.15f,
        )
    }
}
