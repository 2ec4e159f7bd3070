/*
 * Builds a TV carousel that loops over a finite list by giving a pager a near-unbounded page count
 * and mapping each page to a list index with modulo, and moves it only through D-pad key events.
 * rememberStableCarouselItems caches the wrapper that InfiniteCircularList reads through its
 * backing list. The outer Box takes focus and previews key events, and left/right presses launch
 * scroll coroutines whose speed depends on how quickly presses repeat. Losing focus cancels
 * scrolling and resets that press state. Effects inside the pager report the current item to the
 * caller only while the row holds focus.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Remembers a [StableCarouselItems] wrapper for [list], recreated when the list changes.
 */
@Composable
fun <T> rememberStableCarouselItems(list: List<out T>): StableCarouselItems<T> = remember(list) {
    StableCarouselItems.from(list)
}

/**
 * Compose D-pad "infinite" carousel. Owns its own focus state and D-pad key
 * handling.
 *
 *  - Repeated left/right presses within 250 ms accelerate scrolling: a softer
 *    spring for the first five presses, a stiffer one afterwards, and instant
 *    page jumps after more than ten quick presses.
 *  - Enter / D-pad center reports the current item via [onItemClick].
 *  - When [items] is empty, [emptyContent] is rendered instead of the pager.
 *  - The current page is centered by symmetric horizontal content padding; in
 *    [fillScreen] mode every page is as wide as the screen.
 */
@Composable
fun <T> InfiniteCircularList(
    itemHeight: Dp,
    itemWidth: Dp,
    items: StableCarouselItems<T>,
    modifier: Modifier = Modifier,
    selectedItem: T? = null,
    requester: FocusRequester,
    fillScreen: Boolean = false,
    screenWidth: Dp? = null,
    onItemSelected: (Int, T?) -> Unit = { _, _ -> },
    onFocusChange: (Boolean) -> Unit = {},
    onItemClick: ((T) -> Unit)? = null,
    emptyContent: (@Composable (Boolean) -> Unit)? = null,
    itemContent: @Composable (T, Boolean) -> Unit
) {
    // Whether the row currently holds D-pad focus. Reported to the caller via
    // `onFocusChange`.
    val internalHasFocus = remember { mutableStateOf(false) }

    val coroutineScope = rememberCoroutineScope()
    // Holds the in-flight scroll coroutine so that a new press or a focus loss can cancel it
    // first, keeping two scrolls from driving the same pager state at once.
    var scrollJob by remember { mutableStateOf<Job?>(null) }
    var lastKeyPressTime by remember { mutableLongStateOf(0L) }
    // lastKeyPressTime is the time of the previous left/right KeyDown, and keyPressCount is the
    // number of consecutive presses spaced under the threshold. A time of zero means no recent
    // press.
    var keyPressCount by remember { mutableIntStateOf(0) }

    val listSize = items.backing.size
    val pagerState = if (listSize > 0) {
        // A null selectedItem falls back to the first element.
        val targetIndex = selectedItem ?: items.backing[0]
        val initialPage = remember(items, targetIndex) {
            // indexOf finds the first equal element, so with duplicates the first one wins. A
            // missing item maps to index 0.
            val index = items.backing.indexOf(targetIndex).takeIf { it >= 0 } ?: 0
            val base = Int.MAX_VALUE / 2
            // Starts mid-range, rounded down to a multiple of listSize, so page % listSize equals
            // index. For example, with 7 items and index 3, base is 1073741823, which is already a
            // multiple of 7, so the page is 1073741826 and 1073741826 % 7 = 3.
            base / listSize * listSize + index
        }
        rememberPagerState(initialPage = initialPage, pageCount = { Int.MAX_VALUE })
    } else {
        // With no items there is no pager state, so the key handler consumes nothing.
        null
    }

    // Page size: full screen width in `fillScreen` mode, otherwise the card
    // width; the side padding centers the current page.
    val resolvedScreenWidth = screenWidth ?: LocalConfiguration.current.screenWidthDp.dp
    val pageWidth: Dp = if (fillScreen) resolvedScreenWidth else itemWidth
    // For example, a 960dp screen and 300dp cards give 330dp on each side. A card wider than the
    // screen is clamped to 0dp padding.
    val outerPadding: Dp = if (fillScreen) 0.dp
    else ((resolvedScreenWidth - itemWidth) / 2).coerceAtLeast(0.dp)

    // Acts only on real transitions, so a repeated callback with the same focus neither resets
    // acceleration nor calls onFocusChange again.
    val handleFocusChange: (FocusState) -> Unit = { focusState ->
        if (internalHasFocus.value != focusState.isFocused) {
            internalHasFocus.value = focusState.isFocused
            if (!focusState.isFocused) {
                scrollJob?.cancel()
                lastKeyPressTime = 0L
                keyPressCount = 0
            }
            onFocusChange(focusState.isFocused)
        }
    }

    // Runs as a preview handler on the focusable Box, so it sees keys before any item content.
    // Returning true consumes the event.
    val handleKeyEvent: (KeyEvent) -> Boolean = { keyEvent ->
        val nativeKeyEvent = keyEvent.nativeKeyEvent
        val state = pagerState
        if (state == null) {
            false
        } else when {
            keyEvent.type == KeyEventType.KeyDown -> {
                when (Key(nativeKeyEvent.keyCode)) {
                    Key.DirectionLeft, Key.DirectionRight -> {
                        val direction = if (Key(nativeKeyEvent.keyCode) == Key.DirectionLeft) -1 else 1
                        val currentTime = System.currentTimeMillis()
                        // A KeyDown within the threshold of the previous one extends the streak;
                        // otherwise the streak restarts at 1. Because KeyUp clears the time to 0,
                        // separate taps always restart at 1, so only repeated KeyDowns without a
                        // release build speed.
                        keyPressCount = if (currentTime - lastKeyPressTime < TvConstants.FAST_NAVIGATION_THRESHOLD) {
                            keyPressCount + 1
                        } else {
                            1
                        }
                        lastKeyPressTime = currentTime
                        scrollJob?.cancel()

                        // With a count above FAST_SCROLL_TRIGGER the page jumps with no animation.
                        // Up to FAST_NAVIGATION_TRIGGER it uses the carousel spring, and between
                        // the two it uses a non-bouncy, stiffer spring. Each step is taken from
                        // targetPage.
                        scrollJob = if (keyPressCount > TvConstants.FAST_SCROLL_TRIGGER) {
                            coroutineScope.launch {
                                state.scrollToPage(state.targetPage + direction)
                            }
                        } else {
                            coroutineScope.launch {
                                val targetPage = state.targetPage + direction
                                state.animateScrollToPage(
                                    targetPage,
                                    animationSpec = if (keyPressCount <= TvConstants.FAST_NAVIGATION_TRIGGER) {
                                        spring(
                                            dampingRatio = TvConstants.CAROUSEL_SPRING_DAMPING,
                                            stiffness = TvConstants.CAROUSEL_SPRING_STIFFNESS
                                        )
                                    } else {
                                        spring(
                                            dampingRatio = Spring.DampingRatioNoBouncy,
                                            stiffness = TvConstants.FAST_SPRING_STIFFNESS
                                        )
                                    }
                                )
                            }
                        }
                        true
                    }

                    Key.Enter, Key.DirectionCenter -> {
                        // Maps the page back to the list, e.g. page 1073741826 with 7 items gives
                        // index 3. The key is consumed even when onItemClick is null.
                        onItemClick?.invoke(items.backing[state.currentPage % listSize])
                        true
                    }

                    Key.DirectionDown -> {
                        // Not consumed, so the event continues to other handlers and focus can
                        // leave the row downward.
                        false
                    }

                    else -> {
                        false
                    }
                }
            }
            keyEvent.type == KeyEventType.KeyUp -> {
                when (Key(nativeKeyEvent.keyCode)) {
                    Key.DirectionLeft, Key.DirectionRight -> {
                        // Releasing left or right ends the streak, so the next press starts at the
                        // slowest animation.
                        keyPressCount = 0
                        lastKeyPressTime = 0L
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
            else -> {
                false
            }
        }
    }

    // The single focus target of the row; the caller moves focus into it through requester.
    // onFocusChanged sits before focusable so it observes that node's focus state.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(itemHeight)
            .focusRequester(requester)
            .onFocusChanged(handleFocusChange)
            .onPreviewKeyEvent(handleKeyEvent)
            .focusable(),
        contentAlignment = Alignment.TopStart
    ) {
        if (listSize == 0) {
            // The empty state still gets the focus flag, because the Box stays focusable without a
            // pager.
            emptyContent?.invoke(internalHasFocus.value)
        } else if (pagerState != null) {
            // The first frame composes only visible pages. After one frame, one page beyond each
            // side is composed as well.
            var beyondViewportPageCount by remember { mutableIntStateOf(0) }

            // Raise `beyondViewportPageCount` to 1 after the first frame.
            LaunchedEffect(Unit) {
                withFrameNanos { }
                beyondViewportPageCount = 1
            }

            // Report the current item on page changes while the row holds focus.
            LaunchedEffect(pagerState.currentPage) {
                // Page changes while unfocused are not reported, so the caller only hears about
                // items the user is browsing.
                if (internalHasFocus.value) {
                    val index = pagerState.currentPage % listSize
                    onItemSelected(index, items.backing[index])
                }
            }
            // Also report the settled item when the row gains focus.
            LaunchedEffect(internalHasFocus.value) {
                if (internalHasFocus.value) {
                    // Uses settledPage, so gaining focus mid-scroll reports the page at rest. This
                    // can run alongside the currentPage effect and report twice.
                    val index = pagerState.settledPage % listSize
                    onItemSelected(index, items.backing[index])
                }
            }

            val pagerContentPadding = PaddingValues(horizontal = outerPadding)
            // Touch and drag scrolling is disabled; every movement comes from the key handler.
            // Cards get 12dp spacing, and full-screen pages get none.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = pagerContentPadding,
                pageSize = PageSize.Fixed(pageWidth),
                beyondViewportPageCount = beyondViewportPageCount,
                pageSpacing = if (fillScreen) 0.dp else 12.dp,
                userScrollEnabled = false
            ) { page ->
                val itemIndex = page % listSize
                // Every page maps onto the list by modulo, so the same item repeats every listSize
                // pages in both directions.
                val value = items.backing[itemIndex]
                // Only the current page of a focused row is drawn as selected.
                val isSelected = page == pagerState.currentPage && internalHasFocus.value

                // The selected card is drawn above its neighbours.
                Box(
                    modifier = Modifier
                        .width(pageWidth)
                        .height(itemHeight)
                        .zIndex(if (isSelected) 1f else 0f),
                    contentAlignment = Alignment.Center
                ) {
                    // The selection flag lets item content style the focused card.
                    itemContent(value, isSelected)
                }
            }
        }
    }
}
