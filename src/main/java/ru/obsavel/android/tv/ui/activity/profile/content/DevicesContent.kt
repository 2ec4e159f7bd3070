/*
 * Renders the Devices tab of the TV profile screen as a three-column grid of cards, one per
 * device, with shimmer placeholders while loading and a retry row on error. DevicesContent works
 * out the loading, empty and error flags from DevicesUiState and hands them, with state keys and
 * slot content, to ColumnGridScaffold. Each DeviceCard gets its formatted last-usage time and its
 * focus wiring from its index in the grid. All cards share one FocusRestorationState, keyed by
 * device id. When a card that is not the current device is clicked, a confirmation dialog opens;
 * on confirm, the card collects the unbind flow and shows a toast on success.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import android.view.KeyEvent as AndroidKeyEvent
import android.widget.Toast
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.zIndex
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import androidx.compose.ui.res.painterResource
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.profile.DeviceIconType
import ru.obsavel.android.tv.ui.activity.profile.DeviceUi
import ru.obsavel.android.tv.ui.activity.profile.DevicesUiState
import ru.obsavel.android.tv.ui.activity.profile.showConfirmDialog
import ru.obsavel.android.tv.ui.theme.TvOutline
import ru.obsavel.android.tv.ui.theme.TvSurfaceContainer
import ru.obsavel.android.tv.ui.util.focusSaveable
import ru.obsavel.android.tv.ui.util.rememberFocusRestorationState
import ru.obsavel.android.tv.ui.util.FocusRestorationState
import ru.obsavel.android.tv.ui.util.AnimatedTextMotion
import kotlinx.coroutines.flow.Flow
import java.util.Locale

/**
 * Draws one device card and handles unbinding that device. focusRequester is set only for the
 * first grid item, upFocusRequester only for the first row, and isLastInRow marks the third
 * column, so the card's D-pad edges match a three-column grid.
 */
@Composable
private fun DeviceCard(
    ui: DeviceUi,
    lastUsageText: String,
    onUnbindDevice: (String) -> Flow<LoadStatus<Unit>>,
    focusRequester: FocusRequester?,
    upFocusRequester: FocusRequester?,
    isLastInRow: Boolean,
    focusState: FocusRestorationState<String>,
) {
    val context = LocalContext.current
    var isFocused by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val coroutineScope = rememberCoroutineScope()
    val targetIconTint = if (isFocused) {
        MaterialTheme.colorScheme.onSurface
    } else {
        TvOutline
    }
    // A zero-length tween makes the tint switch to the new colour on the next frame, while still
    // going through the same animated-colour path.
    val animatedIconTint by animateColorAsState(
        targetValue = targetIconTint,
        animationSpec = tween(durationMillis = 0),
        label = "device_icon_tint"
    )
    
    // Determine icon based on device type
    val iconRes = when (ui.iconType) {
        DeviceIconType.mobile -> R.drawable.ic_profile_device_mobile
        DeviceIconType.desktop -> R.drawable.ic_profile_device_desktop
        DeviceIconType.tv -> R.drawable.ic_profile_device_tv
    }

    // stringResource can only be called during composition, so these strings are resolved here and
    // captured for the click and dialog callbacks, which are plain lambdas.
    val unbindTitle = stringResource(R.string.profile_devices_unbind_title)
    val unbindMessage = stringResource(R.string.profile_devices_unbind_message, ui.name)
    val unbindAction = stringResource(R.string.profile_devices_unbind_action)
    val unbindSuccess = stringResource(R.string.profile_devices_unbind_success)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(DeviceCardAspectRatio)
            // Raise focused card above neighbors so its border draws on top
            .zIndex(if (isFocused) 1f else 0f),
        contentAlignment = Alignment.Center
    ) {
        // Modifier order matters: the border is drawn outside the clip, the clip shapes the
        // background, and focusSaveable registers the card under its device key so focus can be
        // restored there.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(DeviceCardAspectRatio)
                .then(
                    if (isFocused) {
                        Modifier.border(
                            width = 2.dp,
                            color = Color.White,
                            shape = MaterialTheme.shapes.medium
                        )
                    } else {
                        Modifier
                    }
                )
                .clip(MaterialTheme.shapes.medium)
                .background(TvSurfaceContainer)
                .focusSaveable(
                    key = ui.focusKey(),
                    state = focusState,
                    requester = focusRequester
                )
                .then(
                    if (upFocusRequester != null) {
                        Modifier.focusProperties { up = upFocusRequester }
                    } else {
                        Modifier
                    }
                )
                .onFocusChanged { isFocused = it.isFocused || it.hasFocus }
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        if (!ui.isCurrent) {
                            // The current device is never offered for unbinding; for other devices
                            // the flow is collected only after the user confirms in the dialog.
                            showConfirmDialog(
                                context = context,
                                message = unbindMessage,
                                title = unbindTitle,
                                positiveText = unbindAction,
                                onConfirm = {
                                    coroutineScope.launch {
                                        // The collection runs in the card's remembered coroutine
                                        // scope, so it lasts only while this card is in
                                        // composition. Only a Success status gives feedback; other
                                        // statuses are ignored here.
                                        onUnbindDevice(ui.id).collect { status ->
                                            if (status is LoadStatus.Success) {
                                                Toast.makeText(context, unbindSuccess, Toast.LENGTH_SHORT)
                                                    .show()
                                            }
                                        }
                                    }
                                }
                            )
                        }
                    }
                )
                .onPreviewKeyEvent { event ->
                    // Block focus navigation from last column to next position (empty space)
                    // Do not consume other keys (ENTER) so clicks work
                    if (isLastInRow && event.nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Both the key-down and key-up events for RIGHT are consumed in the last
                        // column, so focus cannot leave the row there. All other keys fall through
                        // to the click handling.
                        true // Block only RIGHT from last column
                    } else {
                        false
                    }
                }
        ) {
            // Sizes scale with the card width. Example: maxWidth 275dp gives cardHeight 100dp, an
            // icon circle of 52dp and an icon of about 21.8dp.
            val cardHeight = maxWidth / DeviceCardAspectRatio
            val iconCircleSize = cardHeight * DeviceIconCircleHeightFraction
            val iconSize = iconCircleSize * DeviceIconFraction
            
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 18.dp, end = 36.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The current device gets a translucent white circle, so it stands out from the
                // other cards even when not focused.
                Box(
                    modifier = Modifier
                        .size(iconCircleSize)
                        .background(
                            color = if (ui.isCurrent) Color.White.copy(alpha = 0.1f)
                            else MaterialTheme.colorScheme.surface,
                            shape = CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(iconSize),
                        tint = animatedIconTint
                    )
                }

                Spacer(modifier = Modifier.width(18.dp))

                AnimatedTextMotion {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Center
                    ) {
                        // Locale.ROOT keeps upper-casing the same in every device locale, avoiding
                        // locale-specific letter mappings.
                        Text(
                            text = ui.name.uppercase(Locale.ROOT),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )

                        Spacer(modifier = Modifier.height(8.dp))

                        Text(
                            text = lastUsageText,
                            color = TvOutline,
                            fontSize = 10.sp,
                            maxLines = 1
                        )

                        // The extra label and its 2dp spacer are added only for the current
                        // device, so other cards have two text lines.
                        if (ui.isCurrent) {
                            Spacer(modifier = Modifier.height(2.dp))
                            Text(
                                text = stringResource(R.string.profile_devices_current),
                                color = TvOutline,
                                fontSize = 10.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Placeholder card with the same aspect ratio and shape as DeviceCard but no content, filled with
 * the shared shimmer brush so all placeholders sweep together.
 */
@Composable
private fun DeviceCardShimmer(brush: Brush) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(DeviceCardAspectRatio)
            .clip(MaterialTheme.shapes.medium)
            .background(brush)
    ) {
    }
}

@Composable
fun DevicesContent(
    state: DevicesUiState,
    tabRowFocusRequester: FocusRequester,
    contentFocusRequester: FocusRequester,
    backFocusRequester: FocusRequester,
    onUnbindDevice: (deviceId: String) -> Flow<LoadStatus<Unit>>,
    onDevicesRetryClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val focusState = rememberFocusRestorationState<String>()
    // A state that has not loaded yet and is not in error counts as loading. For example,
    // hasLoaded=false and isError=false shows the shimmer even if isLoading is false.
    val isLoading = state.isLoading || (!state.hasLoaded && !state.isError)
    // Empty is reported only after loading finished without error, so an error never shows as an
    // empty list.
    val isEmpty = !isLoading && !state.isError && state.devices.isEmpty()
    // The formatter is remembered so it is built once per composition rather than once per item.
    // The pattern is numeric only, so the locale does not change the output text.
    val dateFormatter = remember {
        val russianLocale = Locale.forLanguageTag("ru")
        DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm", russianLocale)
    }

    // Arguments are positional, so their order must match ColumnGridScaffold's parameters. The
    // column count here is also assumed by the index arithmetic for focus and row ends below.
    ColumnGridScaffold(
        isLoading,
        isEmpty,
        state.isError,
        focusState,
        backFocusRequester,
        contentFocusRequester,
        tabRowFocusRequester,
        DEVICES_LOADING_KEY,
        DEVICES_EMPTY_KEY,
        DEVICES_ERROR_KEY,
        GridCells.Fixed(3),
        Arrangement.spacedBy(16.dp),
        Arrangement.spacedBy(16.dp),
        modifier
            .fillMaxSize()
            .padding(horizontal = 48.dp, vertical = 8.dp),
        PaddingValues(vertical = 8.dp),
        {},
        { LoadingShimmerContent() },
        {},
        { ErrorStateContent(onRetry = onDevicesRetryClick) }
    ) {
        val devices = state.devices
        // Keying items by device id keeps each card's remembered state, such as focus flags and
        // coroutine scope, with the same device when the list changes.
        items(
            count = devices.size,
            key = { devices[it].id }
        ) { index ->
            val deviceUi = devices[index]
            // Epoch seconds -> "dd.MM.yyyy HH:mm"
            val instant = Instant.ofEpochSecond(deviceUi.lastUsage)
            // lastUsage is treated as epoch seconds and shown in the device's current time zone,
            // so the same value can display differently on TVs in different zones.
            val zoned = instant.atZone(ZoneId.systemDefault())
            val lastUsageText = dateFormatter.format(zoned)
            // With three columns, indices 0 to 2 form the top row and route UP to the tab row.
            // Index 0 receives the content focus requester. Indices where index % 3 == 2, for
            // example 2, 5 and 8, are the right-hand column that blocks RIGHT.
            DeviceCard(
                ui = deviceUi,
                lastUsageText = lastUsageText,
                onUnbindDevice = onUnbindDevice,
                focusRequester = if (index == 0) contentFocusRequester else null,
                upFocusRequester = when (index) {
                    in 0..2 -> tabRowFocusRequester
                    else -> null
                },
                isLastInRow = index % 3 == 2,
                focusState = focusState
            )
        }
    }
}

/**
 * Shows an inline error message with a focusable retry label that calls onRetry from the D-pad.
 */
@Composable
private fun ErrorStateContent(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier
) {
    // This flag drives only the label's background.
    var isRetryFocused by remember { mutableStateOf(false) }

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.profile_devices_load_error),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 14.sp
        )

        Spacer(modifier = Modifier.width(16.dp))

        Text(
            text = "Повторить",
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(
                    if (isRetryFocused) MaterialTheme.colorScheme.surfaceVariant
                    else MaterialTheme.colorScheme.surface
                )
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .onFocusChanged { isRetryFocused = it.isFocused }
                .focusable()
                .onPreviewKeyEvent { event ->
                    if (event.nativeKeyEvent.action == AndroidKeyEvent.ACTION_UP &&
                        (event.nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_DPAD_CENTER ||
                                event.nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_ENTER)
                    ) {
                        onRetry()
                        true
                    } else {
                        false
                    }
                }
        )
    }
}

/**
 * Shows six shimmer cards in the same three-column spacing as the real grid, which is two full
 * rows of placeholders.
 */
@Composable
private fun LoadingShimmerContent(modifier: Modifier = Modifier) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.toFloat()
    val density = LocalDensity.current
    // The sweep is measured against the full screen width in pixels, recomputed only when density
    // or screen width changes.
    val widthPx = remember(density, screenWidthDp) { with(density) { screenWidthDp.dp.toPx() } }

    val transition = rememberInfiniteTransition("devices_shimmer")
    // t runs linearly from 0 to 1 every 1500 ms and then jumps back to 0, so the highlight always
    // moves left to right.
    val t by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "devices_shimmer_x"
    )

    val base = MaterialTheme.colorScheme.surfaceVariant
    // The highlight band is 0.4 screen widths wide, centred at t times the width. Example: at
    // t=0.5 on a 1920px-wide screen, the gradient runs from 576px to 1344px, with its lightest
    // point at 960px. The same brush is passed to every placeholder.
    val brush = Brush.linearGradient(
        colors = listOf(base, base.copy(alpha = 0.7f), base),
        start = Offset((t - 0.2f) * widthPx, 0f),
        end = Offset((t + 0.2f) * widthPx, 0f)
    )

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            items(6) {
                DeviceCardShimmer(brush)
            }
        }
    }
}

/**
 * Card focus keys come from the device id, so a saved focus position follows the device rather
 * than its grid index.
 */
private fun DeviceUi.focusKey() = deviceFocusKey(id)

/**
 * Focus keys for the non-grid states, passed to ColumnGridScaffold next to the device keys.
 */
const val DEVICES_LOADING_KEY = "devices:loading"
const val DEVICES_ERROR_KEY = "devices:error"
const val DEVICES_EMPTY_KEY = "devices:empty"
// Card aspect ratio and icon sizing
const val DeviceCardAspectRatio = 2.75f
/**
 * The icon circle takes 52% of the card height, and the icon takes 42% of the circle, both worked
 * out from the card width in DeviceCard.
 */
const val DeviceIconCircleHeightFraction = 0.52f
const val DeviceIconFraction = 0.42f
