/*
 * Draws one fixed-size tab card for a TV profile screen, built from a sized Box that holds a Card
 * with its focus, key and scale handling, then fills the card with CardColumn. The card grows to
 * FocusScale while isSelected is true and shows a white border while it or a child holds focus;
 * this focus flag is local state kept in step by onFocusChanged. A DPAD-down press sends focus to
 * the caller's downFocusRequester. getTabIcon and tabTitle map each ProfileTab to its drawable and
 * string resources.
 */
package ru.obsavel.android.tv.ui.activity.profile

import android.view.KeyEvent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.moviecollection.rememberShimmerBrush
import ru.obsavel.android.tv.ui.theme.TvSurfaceContainerHighest
import ru.obsavel.android.tv.ui.util.AnimatedTextMotion

/**
 * Base card size in dp, stored as Float and turned into Dp with .dp at each use.
 */
const val BaseCardWidthDp = 180f
const val BaseCardHeightDp = 96f
/**
 * Scale target while selected: at 1.1 the 180x96 dp card draws as 198x105.6 dp.
 */
const val FocusScale = 1.1f

@Composable
fun ProfileTabCard(
    tab: ProfileTab,
    subtitle: String,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    isSelected: Boolean,
    onClick: () -> Unit,
    downFocusRequester: FocusRequester,
    focusRequester: FocusRequester? = null,
    onFocus: (() -> Unit)? = null,
) {
    val backgroundColor = MaterialTheme.colorScheme.surfaceVariant
    // Tracks focus locally because the Card's own focus state is not exposed here; it drives both
    // the border colour and the zIndex.
    val isFocused = remember { mutableStateOf(false) }

    // Driven by isSelected, not by focus, so the enlarged card follows the selected tab while
    // focus moves elsewhere.
    val animatedScale by animateFloatAsState(
        targetValue = if (isSelected) FocusScale else 1f,
        animationSpec = tween(durationMillis = 150),
        label = "tab_selected_scale"
    )

    val borderColorFocused = Color.White
    val borderColorUnfocused = Color.Transparent
    val finalBorderColor = if (isFocused.value) borderColorFocused else borderColorUnfocused

    // The same Border is passed for the default, focused and pressed states, so only
    // finalBorderColor decides whether the outline shows.
    val cardBorder = Border(
        BorderStroke(2.dp, finalBorderColor),
        shape = MaterialTheme.shapes.small
    )

    Box(
        modifier = modifier
            .width(BaseCardWidthDp.dp)
            .height(BaseCardHeightDp.dp)
            .zIndex(if (isFocused.value) 1f else 0f),
        contentAlignment = Alignment.Center,
    ) {
        val focusMod = Modifier
            .width(BaseCardWidthDp.dp)
            .height(BaseCardHeightDp.dp)
            .testTag("benchmark_profile_tab_${tab.name.lowercase()}")
            .graphicsLayer {
                // graphicsLayer scaling does not change the measured size, so the enlarged card
                // overflows the 180x96 dp Box slot without pushing other cards aside.
                scaleX = animatedScale
                scaleY = animatedScale
                transformOrigin = TransformOrigin.Center
            }
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focusState ->
                val nowFocused = focusState.isFocused || focusState.hasFocus
                // Changes state only on a real transition, so onFocus runs once per gain of focus
                // and never on repeated events with an unchanged state.
                if (isFocused.value != nowFocused) {
                    isFocused.value = nowFocused
                    if (nowFocused) onFocus?.invoke()
                }
            }
            .onPreviewKeyEvent { keyEvent ->
                // DPAD down hands focus to [downFocusRequester].
                if (keyEvent.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
                    keyEvent.nativeKeyEvent.action == KeyEvent.ACTION_DOWN
                ) {
                    // Returns the result of requestFocus, so the key event is consumed only when
                    // the focus request succeeds; key-up events and other keys return false and
                    // pass on.
                    downFocusRequester.requestFocus()
                } else {
                    false
                }
            }

        // Focused container colour equals the normal one, so focus is shown by the border alone;
        // only a press changes the fill.
        Card(
            onClick = onClick,
            modifier = focusMod,
            shape = CardDefaults.shape(shape = MaterialTheme.shapes.small),
            colors =
                CardDefaults.colors(
                    containerColor = backgroundColor,
                    contentColor = MaterialTheme.colorScheme.onSurface,
                    focusedContainerColor = backgroundColor,
                    focusedContentColor = MaterialTheme.colorScheme.onSurface,
                    pressedContainerColor = TvSurfaceContainerHighest,
                    pressedContentColor = MaterialTheme.colorScheme.onSurface,
                ),
            scale = CardDefaults.scale(focusedScale = 1f, pressedScale = 1f),
            border = CardDefaults.border(cardBorder, cardBorder, cardBorder),
        ) {
            AnimatedTextMotion {
                CardColumn(tab, subtitle, isLoading, isSelected)
            }
        }
    }
}

@Composable
fun CardColumn(
    tab: ProfileTab,
    subtitle: String,
    isLoading: Boolean,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The Icon below asserts this result non-null with !!, which throws if it is null.
        val icon = getTabIcon(tab)

        Icon(
            painter = painterResource(icon!!),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = if (isSelected) MaterialTheme.colorScheme.onSurface else Color.Unspecified,
        )

        Spacer(Modifier.height(14.dp))

        Text(
            text = tabTitle(tab).uppercase(),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        Spacer(Modifier.height(2.dp))

        // Subtitle slot priority: a shimmer bar while loading, otherwise the subtitle text,
        // otherwise empty space when the subtitle string is empty.
        if (isLoading) {
            Box(
                modifier = Modifier
                    .width(48.dp)
                    .height(10.dp)
                    .clip(MaterialTheme.shapes.extraSmall)
                    .background(rememberShimmerBrush())
            )
        } else if (subtitle.isNotEmpty()) {
            Text(
                text = subtitle,
                fontSize = 11.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1
            )
        } else {
            // Fills the empty subtitle slot with 14 dp of blank space.
            Spacer(Modifier.height(14.dp))
        }
    }
}

/**
 * Each of the eight ProfileTab branches here gives a drawable id, so the shown cases never return
 * null.
 */
fun getTabIcon(tab: ProfileTab): Int? = when (tab) {
    ProfileTab.PROFILE -> R.drawable.ic_profile_account
    ProfileTab.SUBSCRIPTIONS -> R.drawable.ic_profile_subs
    ProfileTab.VIEWS -> R.drawable.ic_profile_views
    ProfileTab.FAVORITES -> R.drawable.ic_profile_favorites
    ProfileTab.PURCHASES -> R.drawable.ic_profile_purchases
    ProfileTab.DEVICES -> R.drawable.ic_profile_devices
    ProfileTab.INTERACTIVE -> R.drawable.ic_profile_interactive
    ProfileTab.LOGOUT -> R.drawable.ic_profile_logout
}

@Composable
fun tabTitle(tab: ProfileTab): String = when (tab) {
    ProfileTab.PROFILE -> stringResource(R.string.profile_tab_profile)
    ProfileTab.SUBSCRIPTIONS -> stringResource(R.string.account_subs_category_title)
    ProfileTab.VIEWS -> stringResource(R.string.profile_tab_views)
    ProfileTab.FAVORITES -> stringResource(R.string.profile_tab_favorites)
    ProfileTab.PURCHASES -> stringResource(R.string.profile_tab_purchases)
    ProfileTab.DEVICES -> stringResource(R.string.profile_tab_devices)
    ProfileTab.INTERACTIVE -> stringResource(R.string.profile_tab_interactive)
    ProfileTab.LOGOUT -> stringResource(R.string.account_logout)
}
