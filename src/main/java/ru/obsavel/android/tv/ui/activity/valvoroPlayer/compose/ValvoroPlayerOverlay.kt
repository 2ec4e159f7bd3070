/*
 * Renders a full-screen player overlay that fades in and out with isOverlayVisible. It draws a
 * dark gradient, caller-supplied controls pinned to the bottom, and a schedule rail parked below
 * the screen edge. When the controls invoke their third callback, isRailExpanded turns on and
 * railOpenCount grows; the rail then slides up while the controls lift by the same measured
 * height, and the rail's onDismissed closes it again. A LaunchedEffect keyed on visibility and
 * rail state moves focus after one frame. Separately, showFeedback shows a focusable popup with a
 * multi-select dialog that submits only a non-empty selection.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.tv.material3.LocalTextStyle
import androidx.tv.material3.MaterialTheme
import ru.obsavel.android.dao.model.tv.Channel
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.components.SelectionDialog
import ru.obsavel.android.tv.ui.components.SelectionMode
import ru.obsavel.android.tv.ui.theme.montserratFontFamily

/**
 * Полноэкранный оверлей Valvoro.
 *
 * [controlsContent] получает [FocusRequester] для фокуса контролов, колбэк «в эфир»
 * и колбэк, открывающий ленту программ.
 *
 * @param isOverlayVisible Видны ли контролы. При true оверлей плавно появляется, при
 * false — плавно исчезает.
 */
@Composable
@Suppress("LongParameterList", "LongMethod")
fun ValvoroPlayerOverlay(
    isActive: Boolean,
    isOverlayVisible: Boolean,
    showFeedback: Boolean = false,
    feedbackOptions: List<String> = emptyList(),
    schedules: List<Channel.ChannelSchedule> = emptyList(),
    focusRequester: FocusRequester = remember { FocusRequester() },
    railFocusRequester: FocusRequester = remember { FocusRequester() },
    onFeedbackSubmit: (Set<String>) -> Unit = {},
    onToLiveClick: () -> Unit = {},
    onFeedbackDismiss: () -> Unit = {},
    onScheduleSelected: (Channel.ChannelSchedule) -> Unit = {},
    controlsContent: @Composable (FocusRequester, onToLiveClick: () -> Unit, onForceProgramsShown: () -> Unit) -> Unit = { _, _, _ -> },
) {
    // Local open flag for the rail. The rail only counts as visible when this is true and
    // schedules is non-empty as well, so it can stay true while nothing slides.
    var isRailExpanded by remember { mutableStateOf(false) }
    // Инкрементируем при каждом открытии ленты программ и пробрасываем в
    // [ChannelScheduleRail] как сигнал открытия.
    var railOpenCount by remember { mutableIntStateOf(0) }
    // Измеренная высота rail-бокса: на неё уезжают контролы и прячется лента.
    var controlsHeight by remember { mutableStateOf(0) }
    // Состояние списка программ живёт всё время жизни оверлея, чтобы скролл
    // сохранялся между открытиями.
    val railListState = remember { LazyListState() }
    // Индекс карточки ленты в фокусе (-1 — нет фокуса).
    val focusedRailIndex = remember { mutableIntStateOf(-1) }
    // До первого измерения [onSizeChanged] высота равна 0, поэтому
    // фоллбэк = высота ряда (stream_card_height) + зазор.
    val density = LocalDensity.current
    // Converts card height plus a 97dp gap to pixels and truncates with toInt. For example, a
    // 100dp card at density 2 gives (100 + 97) * 2 = 394 px.
    val railFallbackPx = with(density) {
        (dimensionResource(R.dimen.stream_card_height) + 97.dp).toPx()
    }.toInt()
    // A positive measured height from onSizeChanged replaces the fallback. When schedules is empty
    // the rail box has no content, measures 0, and the fallback stays in use.
    val railHeightPx = controlsHeight.takeIf { it > 0 } ?: railFallbackPx
    val railVisible = isRailExpanded && schedules.isNotEmpty()

    // Контролы плавно уезжают вверх на высоту шторки, а шторка появляется
    // снизу — каждая половина на spring-кривой.
    val railSlide by animateFloatAsState(
        targetValue = if (railVisible) 0f else railHeightPx.toFloat(),
        animationSpec = spring(dampingRatio = 1f, stiffness = 400f),
        label = "rail_slide",
    )
    // Mirrors railSlide with the same critically damped spring (dampingRatio 1, no overshoot), so
    // both halves move in step. With railHeightPx = 394, the closed state is slide 394 (fully
    // below the edge) and lift 0. The open state is slide 0 and lift -394.
    val controlsLift by animateFloatAsState(
        targetValue = if (railVisible) -railHeightPx.toFloat() else 0f,
        animationSpec = spring(dampingRatio = 1f, stiffness = 400f),
        label = "controls_lift",
    )

    // Centers the fading layer. The feedback popup is composed outside this Box, so it does not
    // depend on isOverlayVisible.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Once the fade-out ends, the content leaves composition together with its LaunchedEffect.
        // The effect therefore starts again on every reappearance. Rail state is remembered above
        // this point, so it survives hiding.
        AnimatedVisibility(
            visible = isOverlayVisible,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // focusGroup keeps D-pad traversal among controls and rail cards as one group inside
            // the overlay.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .focusGroup(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Полупрозрачный градиентный фон, чтобы контролы читались на любом видео.
                // Декоративный — фокус/клики не стоит ловить.
                Spacer(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                listOf(Color.Black.copy(alpha = 0.1f), Color.Black.copy(alpha = 0.8f)),
                            ),
                        ),
                )

                // Контейнер под контролы: строка контролов прижата к нижнему краю.
                // При открытии шторки контролы уезжают вверх (controlsLift).
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusGroup(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    // The weighted spacer takes all the free height, pushing the controls row to
                    // the bottom of the column.
                    Spacer(modifier = Modifier.weight(1f))
                    // Translation happens in the graphics layer, so lifting the controls moves
                    // their drawing without remeasuring the column.
                    Box(
                        modifier = Modifier.graphicsLayer { translationY = controlsLift },
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The third argument is the open-rail callback given to the controls. The
                        // controls receive focusRequester, which the focus effect below targets
                        // when the rail is closed.
                        controlsContent(
                            focusRequester,
                            onToLiveClick,
                            {
                                // Changing isRailExpanded also re-keys the focus LaunchedEffect.
                                // Incrementing the counter gives the rail a new open signal even
                                // when it was already marked expanded.
                                isRailExpanded = true
                                railOpenCount++
                            },
                        )
                    }
                }

                // Rail-бокс у нижнего края экрана: в покое сдвинут за нижний край
                // (translationY = высота шторки), при открытии выезжает снизу, а
                // контролы уезжают вверх (controlsLift).
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .graphicsLayer {
                            // The state is read inside the graphicsLayer block, so each animation
                            // frame updates only the layer and does not recompose the box.
                            translationY = railSlide
                        }
                        .onSizeChanged { controlsHeight = it.height },
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Without schedules the rail is not composed at all. railFocusRequester then
                    // has no target, and the focus effect falls through to the controls.
                    if (schedules.isNotEmpty()) {
                        // Scroll state and focused index are owned by the overlay rather than the
                        // rail. This lets the scroll position and the focused card persist when
                        // the rail closes and reopens.
                        ChannelScheduleRail(
                            schedules = schedules,
                            onScheduleSelected = onScheduleSelected,
                            onDismissed = { isRailExpanded = false },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 32.dp),
                            openAtSignal = railOpenCount,
                            isExpanded = isRailExpanded,
                            isOverlayVisible = isOverlayVisible,
                            listState = railListState,
                            focusedIndex = focusedRailIndex,
                            onFocusedIndexChange = { focusedRailIndex.intValue = it },
                            firstFocusRequester = railFocusRequester,
                        )
                    }
                }

                // При появлении контролов и при смене состояния шторки переводим фокус:
                // на первую карточку ленты, если она открыта, иначе — на контролы.
                LaunchedEffect(isOverlayVisible, isRailExpanded) {
                    // Focus is moved only while the overlay is shown. A hide does nothing here,
                    // and its content is disposed after the fade anyway.
                    if (isOverlayVisible) {
                        // Tries the rail's first card only when the rail is expanded. If
                        // requestFocus returns false, execution falls through and the controls get
                        // focus instead.
                        if (isRailExpanded && requestFocusAfterFrame(railFocusRequester)) return@LaunchedEffect
                        requestFocusAfterFrame(focusRequester)
                    }
                }
            }
        }
    }

    // Shown independently of the overlay fade, and drawn in its own popup window above it.
    if (showFeedback) {
        // Remembered inside the branch, so the selection is discarded when showFeedback turns
        // false and starts empty on the next showing.
        var selectedOptions by remember { mutableStateOf(emptySet<String>()) }
        // The popup is focusable, and back press or an outside click both route to
        // onFeedbackDismiss without submitting.
        Popup(
            alignment = Alignment.TopStart,
            onDismissRequest = onFeedbackDismiss,
            properties = PopupProperties(
                focusable = true,
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
            ),
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                // Overrides titleMedium to bold Montserrat for the dialog title only; the theme
                // outside the popup is untouched.
                MaterialTheme(
                    typography = MaterialTheme.typography.copy(
                        titleMedium = MaterialTheme.typography.titleMedium.copy(
                            fontWeight = FontWeight.Bold,
                            fontFamily = montserratFontFamily,
                        ),
                    ),
                ) {
                    // Sets the default text style for the option rows to medium-weight Montserrat,
                    // scoped to this dialog.
                    CompositionLocalProvider(
                        LocalTextStyle provides LocalTextStyle.current.copy(
                            fontWeight = FontWeight.Medium,
                            fontFamily = montserratFontFamily,
                        ),
                    ) {
                        SelectionDialog(
                            list = feedbackOptions,
                            set = selectedOptions,
                            itemContent = { it },
                            onSelectionChange = { option ->
                                selectedOptions = if (selectedOptions.contains(option)) {
                                    // Toggles membership. With {"A"}, choosing "A" gives {}.
                                    selectedOptions - option
                                } else {
                                    // Choosing "B" from {"A"} gives {"A", "B"}. Each change
                                    // produces a new set, which recomposes the dialog and
                                    // submitEnabled.
                                    selectedOptions + option
                                }
                            },
                            mode = SelectionMode.MULTI,
                            modifier = Modifier.fillMaxSize(),
                            title = stringResource(R.string.feedback_title),
                            autoScroll = true,
                            submitText = stringResource(R.string.feedback_submit),
                            submitEnabled = selectedOptions.isNotEmpty(),
                            onDismissed = {
                                if (selectedOptions.isNotEmpty()) {
                                    // Submits only a non-empty selection, then always dismisses.
                                    // onBack dismisses without ever submitting.
                                    onFeedbackSubmit(selectedOptions)
                                }
                                onFeedbackDismiss()
                            },
                            onBack = onFeedbackDismiss,
                        )
                    }
                }
            }
        }
    }

}

/**
 * Suspends until the next frame so the current composition is applied before focus is requested.
 * Returns requestFocus's result, which the caller uses to choose between the rail and the
 * controls.
 */
private suspend fun requestFocusAfterFrame(requester: FocusRequester): Boolean {
    withFrameNanos { }
    return requester.requestFocus()
}
