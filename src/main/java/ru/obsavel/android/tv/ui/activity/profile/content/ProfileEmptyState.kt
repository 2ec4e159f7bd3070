/*
 * Renders an empty-state screen for a profile section: a round icon badge, a centered message and
 * one focusable button that calls onGoHome. The caller owns both focus requesters, so it can move
 * focus onto the button and decide where D-pad up goes from it. Focus changes on the button flip
 * local state, which drives a short scale animation. The icon and message default to the favorites
 * resources and can be swapped, while the button label stays fixed.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.annotation.StringRes
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.theme.TvSurfaceContainer
import ru.obsavel.android.tv.ui.util.AnimatedTextMotion
import ru.obsavel.android.tv.ui.util.isEnterKey

@Composable
fun ProfileHomeEmptyState(
    focusRequester: FocusRequester,
    upFocusRequester: FocusRequester,
    onGoHome: () -> Unit,
    modifier: Modifier = Modifier,
    topPadding: Dp = 0.dp,
    alignTop: Boolean = false,
    iconRes: Int = R.drawable.ic_profile_favorites,
    @StringRes textRes: Int = R.string.profile_favorites_empty_text,
) {
    // Only the button's onFocusChanged writes this, and it is remembered locally, so it starts
    // false each time the composable enters composition.
    var focused by remember { mutableStateOf(false) }
    // Tweens between 1 and 1.06 over 150 ms, so a focused button 200 dp wide draws about 212 dp
    // wide. Scaling happens in graphicsLayer and leaves the layout size unchanged, so nearby items
    // do not shift.
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.06f else 1f,
        animationSpec = tween(
            durationMillis = 150,
            easing = FastOutSlowInEasing,
        ),
        label = "profile_empty_go_home_scale",
    )

    // Horizontal padding is fixed at 48 dp. topPadding is added on top of whichever vertical
    // arrangement alignTop selects.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(start = 48.dp, top = topPadding, end = 48.dp),
        verticalArrangement = if (alignTop) Arrangement.Top else Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A 50 dp corner radius on a 100 dp square makes the badge a circle.
        Box(
            modifier = Modifier
                .size(100.dp)
                .background(TvSurfaceContainer, RoundedCornerShape(50.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(42.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

        Spacer(modifier = Modifier.size(24.dp))

        Text(
            text = stringResource(textRes),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )

        Spacer(modifier = Modifier.size(32.dp))

        // Modifier order matters here. The scale wraps everything, so the clipped background and
        // the label grow together. Clip comes before background so the fill takes the extraLarge
        // shape. The focus modifiers come before focusable so they attach to that focus target.
        // Padding comes last, so the blue fill extends beyond the label.
        Box(
            modifier = Modifier
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                }
                .clip(MaterialTheme.shapes.extraLarge)
                .background(Color(0xFF2563EB))
                .onFocusChanged { focused = it.isFocused }
                .focusRequester(focusRequester)
                .focusProperties { up = upFocusRequester }
                .focusable()
                .onPreviewKeyEvent { event ->
                    val native = event.nativeKeyEvent
                    // Only the key-down event triggers the action, so one press calls onGoHome
                    // once rather than again on key-up.
                    if (native.action == android.view.KeyEvent.ACTION_DOWN && event.isEnterKey()) {
                        onGoHome()
                        // Consuming the event in the preview pass stops it from reaching anything
                        // further down.
                        true
                    } else {
                        // Other keys, including D-pad directions, pass through so normal focus
                        // movement still works.
                        false
                    }
                }
                .padding(horizontal = 40.dp, vertical = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            AnimatedTextMotion {
                // The label always uses this resource, whatever textRes the caller passes.
                Text(text = stringResource(R.string.profile_favorites_go_home))
            }
        }
    }
}
