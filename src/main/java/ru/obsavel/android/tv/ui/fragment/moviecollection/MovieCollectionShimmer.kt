/*
 * Draws skeleton placeholders for a movie collection screen: a three-card carousel, a row of
 * filter pills and rows of grid cards, all made of ShimmerPoster boxes. ShimmerPoster clips a box
 * to a shape, can load an image through Coil, and paints a tilted gradient band over it whose
 * horizontal position comes from a progress value. Each container calls rememberShimmerProgress
 * once and passes that value to every poster it draws, so their bands sweep in step. When a poster
 * that is not a placeholder finishes loading, whether it succeeds or fails, its shimmer fades out
 * while the image fades in.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import coil.request.ImageRequest
import kotlin.math.PI
import kotlin.math.tan
import ru.obsavel.android.tv.R

val ShimmerBase = Color(0xFF363742)
val ShimmerHighlight = Color(0xFF4E5264)
/**
 * Angle of the highlight band in degrees; ShimmerPoster converts it to radians before taking the
 * tangent.
 */
const val ShimmerAngleDeg = 30f
/**
 * Length of one sweep in milliseconds, shared by every infinite transition in this file.
 */
const val ShimmerDurationMs = 1500
/**
 * Scale of the center carousel card, also used to work out how wide the side cards are.
 */
const val ShimmerHeroScale = 1.06f
const val ShimmerCrossfadeMs = 300

@Composable
fun CarouselShimmer(modifier: Modifier = Modifier) {
    val centerWidth = dimensionResource(R.dimen.promo_card_width)
    val cardHeight = dimensionResource(R.dimen.promo_card_height)
    // Side cards fill the space that the scaled center card leaves at each screen edge, clamped at
    // zero. For example, a 600dp center card on a 960dp screen gives 636 - 480 = 156dp; a 400dp
    // card gives 424 - 480, which clamps to 0dp.
    val sideWidth = (centerWidth.value * ShimmerHeroScale - LocalConfiguration.current.screenWidthDp / 2f).dp.coerceAtLeast(0.dp)
    val centerShape = remember { RoundedCornerShape(12.dp) }
    // Left and right shapes round only the corners that face the center card, so each side card
    // looks cut off at the screen edge.
    val leftShape = remember {
        RoundedCornerShape(
            topStart = 0.dp,
            topEnd = 12.dp,
            bottomEnd = 12.dp,
            bottomStart = 0.dp,
        )
    }
    val rightShape = remember {
        RoundedCornerShape(
            topStart = 12.dp,
            topEnd = 0.dp,
            bottomEnd = 0.dp,
            bottomStart = 12.dp,
        )
    }
    // One progress value drives all three cards, so their bands move together.
    val shimmerProgress = rememberShimmerProgress("carousel_shimmer")

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(cardHeight),
    ) {
        ShimmerPoster(
            data = null,
            shape = leftShape,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .width(sideWidth)
                .height(cardHeight),
            placeholder = true,
            progress = shimmerProgress,
        )
        // zIndex draws the center card above the side cards, and scale enlarges it only when
        // drawn, without changing its layout size, so it overlaps its neighbours.
        ShimmerPoster(
            data = null,
            shape = centerShape,
            modifier = Modifier
                .align(Alignment.Center)
                .zIndex(1f)
                .width(centerWidth)
                .height(cardHeight)
                .scale(ShimmerHeroScale),
            placeholder = true,
            progress = shimmerProgress,
        )
        ShimmerPoster(
            data = null,
            shape = rightShape,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .width(sideWidth)
                .height(cardHeight),
            placeholder = true,
            progress = shimmerProgress,
        )
    }
}

@Composable
fun FiltersShimmer(modifier: Modifier = Modifier) {
    val shape = remember { RoundedCornerShape(20.dp) }
    val shimmerProgress = rememberShimmerProgress("filters_shimmer")
    Row(
        modifier = modifier.padding(start = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Four pills with fixed widths, all 40dp tall and sharing one band position.
        listOf(120.dp, 100.dp, 100.dp, 110.dp).forEach { width ->
            ShimmerPoster(
                data = null,
                shape = shape,
                modifier = Modifier.width(width).height(40.dp),
                placeholder = true,
                progress = shimmerProgress,
            )
        }
    }
}

/**
 * Lays out count placeholders, each as tall as the card plus its info area, so the skeleton
 * matches the real grid cell. A count of zero leaves an empty row that still has its bottom
 * padding. The horizontal alignment places the group when it is narrower than the row.
 */
@Composable
fun GridShimmerRow(
    count: Int,
    spec: MovieCardUiSpec,
    modifier: Modifier = Modifier,
    horizontal: Alignment.Horizontal = Alignment.CenterHorizontally,
) {
    val shimmerProgress = rememberShimmerProgress("grid_shimmer_row")
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, horizontal),
        verticalAlignment = Alignment.Top,
    ) {
        repeat(count) {
            ShimmerPoster(
                data = null,
                shape = spec.cardShape,
                modifier = Modifier
                    .width(spec.cardWidth)
                    .height(spec.cardHeight + spec.infoHeight),
                placeholder = true,
                progress = shimmerProgress,
            )
        }
    }
}

@Composable
fun ShimmerPoster(
    data: String?,
    shape: Shape,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    scale: ContentScale = ContentScale.Crop,
    placeholder: Boolean = false,
    progress: Float? = null,
) {
    // Starts as loaded only when there is nothing to load and the poster is not a placeholder. In
    // that case both fades settle at zero and only the base colour shows. The state resets
    // whenever data or placeholder changes.
    val imageLoaded = remember(data, placeholder) {
        mutableStateOf(data == null && !placeholder)
    }
    val localContext = LocalContext.current
    // The request is rebuilt only when the context or data changes. Null data gives no request, so
    // no AsyncImage is composed. Coil's own crossfade is off because imageAlpha handles the fade.
    val imageRequest = remember(localContext, data) {
        data?.let {
            ImageRequest.Builder(localContext)
                .data(it)
                .crossfade(0)
                .allowHardware(false)
                .build()
        }
    }
    // A progress value from the caller takes priority. Without one, the poster runs its own
    // transition with the same range and timing as rememberShimmerProgress, so it is not in step
    // with other posters.
    val shimmerProgress = progress ?: run {
        val transition = rememberInfiniteTransition("shimmer_poster")
        transition.animateFloat(
            initialValue = -0.3f,
            targetValue = 1.3f,
            animationSpec = infiniteRepeatable(
                animation = tween(ShimmerDurationMs, easing = LinearEasing),
                repeatMode = RepeatMode.Restart,
            ),
            label = "shimmer_poster_x",
        ).value
    }
    // An error also counts as loaded, so a failed image still stops the shimmer and leaves the
    // base colour behind the empty image.
    val shimmerAlpha = animateFloatAsState(
        targetValue = if (imageLoaded.value && !placeholder) 0f else 1f,
        animationSpec = tween(durationMillis = ShimmerCrossfadeMs, easing = LinearEasing),
        label = "shimmer_alpha",
    )
    // The image becomes visible only when a request exists, the load has finished and the poster
    // is not a placeholder.
    val imageAlpha = animateFloatAsState(
        targetValue = if (imageLoaded.value && imageRequest != null && !placeholder) 1f else 0f,
        animationSpec = tween(durationMillis = ShimmerCrossfadeMs, easing = LinearEasing),
        label = "image_alpha",
    )

    Box(
        modifier = modifier
            .clip(shape)
            .background(ShimmerBase),
    ) {
        imageRequest?.let { request ->
            AsyncImage(
                model = request,
                contentDescription = contentDescription,
                modifier = Modifier
                    .matchParentSize()
                    .alpha(imageAlpha.value),
                onSuccess = { imageLoaded.value = true },
                onError = { imageLoaded.value = true },
                contentScale = scale,
            )
        }
        // Once the fade reaches zero the overlay is not composed at all, so nothing is drawn on
        // top of the loaded image.
        if (shimmerAlpha.value > 0f) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .alpha(shimmerAlpha.value)
                    .drawBehind {
                        val w = size.width
                        // Tilt the highlight band by the shimmer angle
                        val tanAng = tan(PI * ShimmerAngleDeg / 180.0).toFloat()
                        // With a 30° tangent of about 0.577, endY is about 0.346w. The gradient
                        // runs 0.6w across from start to end, so its axis slopes 30° downward. For
                        // example, w = 200 and progress 0.5 give a start at (40, 0) and an end at
                        // (160, 69.3). The highlight stop sits at the midpoint, x = progress * w,
                        // and colours beyond the end points clamp to the base colour.
                        val endY = 0.6f * w * tanAng
                        drawRect(
                            brush = Brush.linearGradient(
                                colorStops = arrayOf(
                                    0f to ShimmerBase,
                                    0.3f to ShimmerBase,
                                    0.5f to ShimmerHighlight,
                                    0.7f to ShimmerBase,
                                    1f to ShimmerBase,
                                ),
                                start = Offset((shimmerProgress - 0.3f) * w, 0f),
                                end = Offset((shimmerProgress + 0.3f) * w, endY),
                            ),
                        )
                    },
            )
        }
    }
}

/**
 * Builds a horizontal gradient sized to the screen width in pixels. Its highlight sits at shift *
 * width, and the band spreads 0.2 of the width to each side. For example, a 960dp screen at
 * density 2 is 1920px; with shift 0.5 the gradient runs from 576 to 1344 and peaks at 960. The
 * brush is rebuilt every time shift changes.
 */
@Composable
fun rememberShimmerBrush(): Brush {
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
    val density = LocalDensity.current
    // The pixel width is recalculated only when density or screen width changes.
    val shimmerWidth = remember(density, screenWidth) {
        with(density) { screenWidth.dp.toPx() }
    }
    val transition = rememberInfiniteTransition("shimmer")
    val shift = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(ShimmerDurationMs, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "shimmer_x",
    )
    return Brush.linearGradient(
        colors = listOf(ShimmerBase, ShimmerHighlight, ShimmerBase),
        start = Offset((shift.value - 0.2f) * shimmerWidth, 0f),
        end = Offset((shift.value + 0.2f) * shimmerWidth, 0f),
    )
}

/**
 * Returns the current band position, which runs linearly from -0.3 to 1.3 over ShimmerDurationMs
 * and then jumps back. The 0.3 margin matches the band's half-width in ShimmerPoster, so the band
 * starts fully off the left edge and ends fully off the right edge. The label tells apart
 * transitions that would otherwise look the same in tooling.
 */
@Composable
fun rememberShimmerProgress(label: String = "shimmer"): Float {
    return rememberInfiniteTransition(label).animateFloat(
        initialValue = -0.3f,
        targetValue = 1.3f,
        animationSpec = infiniteRepeatable(
            animation = tween(ShimmerDurationMs, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "${label}_x",
    ).value
}
