/*
 * Renders the profile's user-info panel for TV: a scrolling column with the registration date, an
 * optional e-mail, a gender field, watch statistics and two notification checkboxes. The gender
 * field and both checkboxes register under string keys in one shared FocusRestorationState, and a
 * FocusRestorationAnchor at the top of the column works from that same state. The gender field and
 * the checkboxes handle D-pad center and Enter themselves: they consume key-down and act on
 * key-up. Clicking the gender field sets a request flag, and an effect turns that flag into a
 * Popup with a single-choice SelectionDialog whose pick is passed up lowercased.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import android.view.KeyEvent
import android.widget.Toast
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.profile.ProfileScreenState
import ru.obsavel.android.tv.ui.activity.profile.WatchStats
import ru.obsavel.android.tv.ui.components.SelectionDialog
import ru.obsavel.android.tv.ui.components.SelectionMode
import ru.obsavel.android.tv.ui.theme.TvSurfaceContainerHighest
import ru.obsavel.android.tv.ui.util.AnimatedTextMotion
import ru.obsavel.android.tv.ui.util.FocusRestorationAnchor
import ru.obsavel.android.tv.ui.util.FocusRestorationState
import ru.obsavel.android.tv.ui.util.focusSaveable
import ru.obsavel.android.tv.ui.util.rememberFocusRestorationState

/**
 * Focus keys given to focusSaveable; the gender key is also the key the anchor in UserInfoContent
 * is created with.
 */
const val USER_INFO_GENDER_KEY = "gender"
const val USER_INFO_NOTIFY_ANNOUNCE_KEY = "notify:announce"
const val USER_INFO_NOTIFY_NEWS_KEY = "notify:news"

/** Options for gender picker (male and female only). */
val genderDialogOptions = listOf(GenderOption.MALE, GenderOption.FEMALE)

/**
 * Composable only because stringResource must be read during composition, so it cannot be called
 * from plain code or lambdas.
 */
@Composable
private fun formatWatchTime(watchTimeMs: Long): String {
    // Integer division truncates at each step; e.g. 90_061_000 ms gives 1501 min, days = 1501 /
    // 1440 = 1, hours = 61 / 60 = 1, mins = 1501 % 60 = 1. Anything under one minute shows as 0
    // minutes.
    val totalMin = watchTimeMs / 60_000L
    val days = totalMin / (24 * 60)
    val hours = (totalMin % (24 * 60)) / 60
    val mins = totalMin % 60
    // Picks the format by the largest non-zero unit; once days are present, hours and minutes are
    // printed even when zero.
    return when {
        days > 0 -> stringResource(R.string.profile_watch_time_days_hours_mins, days, hours, mins)
        hours > 0 -> stringResource(R.string.profile_watch_time_hours_mins, hours, mins)
        else -> stringResource(R.string.profile_watch_time_mins, mins)
    }
}

/**
 * Emits its three lines straight into the caller's Column, as it has no layout container of its
 * own.
 */
@Composable
private fun WatchStatsSection(stats: WatchStats) {
    Text(
        text = stringResource(R.string.profile_watch_stats_title),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 14.sp
    )
    Spacer(Modifier.height(8.dp))
    Text(
        text = stringResource(
            R.string.profile_watch_stats_counts,
            stats.serialsCount,
            stats.filmsCount
        ),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 15.sp
    )
    Spacer(Modifier.height(4.dp))
    // Computed once so both rating branches below share the same time text.
    val timeStr = formatWatchTime(stats.totalWatchTimeMs)
    Text(
        text = if (stats.averageRating != null) {
            stringResource(
                R.string.profile_watch_stats_time_rating,
                timeStr,
                stats.averageRating
            )
        } else {
            stringResource(R.string.profile_watch_stats_time, timeStr)
        },
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 15.sp
    )
}

/** Gender display field. Focusable; Enter opens picker. */
@Composable
private fun GenderField(
    option: GenderOption,
    state: FocusRestorationState<String>,
    focusRequester: FocusRequester,
    upRequester: FocusRequester,
    onFieldClick: () -> Unit
) {
    // Colors are read up front because the modifier lambdas below run outside the composable
    // scope.
    val labelColor = MaterialTheme.colorScheme.onSurfaceVariant
    val valueColor = MaterialTheme.colorScheme.onSurface
    // isFocused drives the scale animation; isPressed is true only between key-down and key-up of
    // a confirm key and switches the background.
    var isFocused by remember { mutableStateOf(false) }
    var isPressed by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.08f else 1f,
        animationSpec = tween(
            durationMillis = 150,
            delayMillis = 0,
            easing = FastOutSlowInEasing
        ),
        label = "gender_field_scale"
    )
    val backgroundColor =
        if (isPressed) TvSurfaceContainerHighest
        else MaterialTheme.colorScheme.surfaceVariant
    // The label is emitted as a sibling above the field, so it does not scale or take focus with
    // it.
    Text(
        text = stringResource(R.string.profile_gender_label),
        color = labelColor,
        fontSize = 14.sp
    )
    Spacer(Modifier.height(8.dp))
    // Modifier order matters: graphicsLayer comes before background so the fill scales with focus;
    // focusSaveable and focusProperties come before focusable so they apply to this focus target;
    // padding comes last so it lies inside the colored box.
    Column(
        modifier = Modifier
            .width(280.dp)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .background(backgroundColor, shape = MaterialTheme.shapes.small)
            .focusSaveable(USER_INFO_GENDER_KEY, state, focusRequester)
            .focusProperties { up = upRequester }
            .onFocusChanged { isFocused = it.isFocused }
            .semantics { role = Role.Button }
            .focusable()
            .onPreviewKeyEvent { keyEvent ->
                val keyCode = keyEvent.nativeKeyEvent.keyCode
                // Only the three confirm keys are handled; other keys return false so D-pad
                // navigation keeps working.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                    keyCode == KeyEvent.KEYCODE_ENTER ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                ) {
                    when (keyEvent.nativeKeyEvent.action) {
                        // Consuming key-down, including auto-repeated downs, keeps other handlers
                        // from acting on it; the visible press state stays on until release.
                        KeyEvent.ACTION_DOWN -> {
                            isPressed = true
                            true
                        }

                        // The click fires on release, so a single press opens the picker once even
                        // if the key is held.
                        KeyEvent.ACTION_UP -> {
                            isPressed = false
                            onFieldClick()
                            true
                        }

                        else -> false
                    }
                } else false
            }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The value text uses TextMotion.Animated inside AnimatedTextMotion so it renders with the
        // scaled field.
        AnimatedTextMotion {
            Text(
                text = stringResource(option.labelRes),
                color = valueColor,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 16.sp,
                    textMotion = TextMotion.Animated
                )
            )
        }
    }
}

/** Reusable checkbox: square, focusable, animated. Uses theme colors and ic_ok_small icon when checked. */
@Composable
private fun NotificationCheckbox(
    label: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit,
) {
    // Only focus is held locally; the checked value comes entirely from the caller.
    var isFocused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.08f else 1f,
        animationSpec = tween(
            durationMillis = 150,
            delayMillis = 0,
            easing = FastOutSlowInEasing
        ),
        label = "checkbox_scale"
    )

    // The caller's modifier is applied first, so a focusSaveable passed in wraps this row's focus
    // target.
    Row(
        modifier = modifier
            .onFocusChanged { isFocused = it.isFocused }
            .semantics {
                role = Role.Checkbox
                // Gives accessibility services the checked state next to the Checkbox role.
                stateDescription = if (checked) "Checked" else "Not checked"
            }
            .focusable()
            .onPreviewKeyEvent { keyEvent ->
                val keyCode = keyEvent.nativeKeyEvent.keyCode
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                    keyCode == KeyEvent.KEYCODE_ENTER ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                ) {
                    when (keyEvent.nativeKeyEvent.action) {
                        // Down is consumed with no effect, so the toggle happens exactly once per
                        // release.
                        KeyEvent.ACTION_DOWN -> true
                        KeyEvent.ACTION_UP -> {
                            // Reports the negated value but changes nothing itself; the box only
                            // updates when the caller passes a new checked value.
                            onCheckedChange(!checked)
                            true
                        }
                        else -> false
                    }
                } else {
                    false
                }
            }
            .padding(horizontal = 4.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .graphicsLayer { scaleX = scale; scaleY = scale }
                .then(
                    if (checked) Modifier.background(
                        MaterialTheme.colorScheme.onSurface,
                        MaterialTheme.shapes.extraSmall
                    )
                    else Modifier.border(
                        1.5.dp,
                        MaterialTheme.colorScheme.onSurfaceVariant,
                        MaterialTheme.shapes.extraSmall
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            if (checked) {
                // Tinted black to stand out on the onSurface fill used for the checked state.
                Icon(
                    painter = painterResource(id = R.drawable.ic_ok_small),
                    modifier = Modifier.fillMaxSize(),
                    contentDescription = null,
                    tint = Color.Black
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp)
        )
    }
}

@Composable
private fun NotificationsSection(
    announce: Boolean,
    news: Boolean,
    state: FocusRestorationState<String>,
    onNotifyChange: (String, Boolean) -> Unit,
) {
    // The context and all four toast texts are resolved here because stringResource cannot be
    // called inside the onCheckedChange lambdas.
    val context = LocalContext.current
    val toastOnAnnounce = stringResource(R.string.profile_notifications_announce_on)
    val toastOffAnnounce = stringResource(R.string.profile_notifications_announce_off)
    val toastOnNews = stringResource(R.string.profile_notifications_news_on)
    val toastOffNews = stringResource(R.string.profile_notifications_news_off)

    Text(
        text = stringResource(R.string.profile_notifications_title),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 14.sp
    )
    Spacer(Modifier.height(8.dp))
    // No FocusRequester is passed here, unlike the gender field; the checkbox is registered with
    // the shared state under its key only.
    NotificationCheckbox(
        label = stringResource(R.string.profile_notifications_announce),
        checked = announce,
        modifier = Modifier.focusSaveable(USER_INFO_NOTIFY_ANNOUNCE_KEY, state),
        onCheckedChange = { newValue ->
            onNotifyChange("announce", newValue)
            val message = if (newValue) toastOnAnnounce else toastOffAnnounce
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    )
    Spacer(Modifier.height(6.dp))
    NotificationCheckbox(
        label = stringResource(R.string.profile_notifications_news),
        checked = news,
        modifier = Modifier.focusSaveable(USER_INFO_NOTIFY_NEWS_KEY, state),
        onCheckedChange = { newValue ->
            onNotifyChange("news", newValue)
            val message = if (newValue) toastOnNews else toastOffNews
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    )
}

/**
 * User Info panel in Profile: registration date, e-mail (if present), gender selection,
 * watch stats and notification settings; scrolls as a whole when content is too long.
 * [aboveRequester] receives focus on DPAD_UP from the gender field.
 */
@Composable
fun UserInfoContent(
    state: ProfileScreenState,
    aboveRequester: FocusRequester,
    restoreFocusRequester: FocusRequester,
    focusSaveableAnchor: FocusRequester,
    onGenderSelected: (String) -> Unit,
    onNotifyChange: (String, Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // A single restoration state is shared by the anchor, the gender field and both checkboxes.
    val focusState = rememberFocusRestorationState<String>()
    // Exact, case-sensitive match of state.gender against the enum names; null or any unmatched
    // value shows NOT_SPECIFIED.
    val currentGenderOption =
        GenderOption.entries.find { it.name == state.gender } ?: GenderOption.NOT_SPECIFIED
    // showGenderDialog records the request to open; isGenderDialogContentVisible decides whether
    // the Popup is composed at all.
    var showGenderDialog by remember { mutableStateOf(false) }
    var isGenderDialogContentVisible by remember { mutableStateOf(false) }
    // Restarts on every change of the request flag and always hides the content first, so closing
    // removes the Popup at once.
    LaunchedEffect(showGenderDialog) {
        val wasOpen = showGenderDialog
        isGenderDialogContentVisible = false
        if (!wasOpen) return@LaunchedEffect
        // Waits for the next frame, so the Popup is composed no earlier than one frame after the
        // click that requested it.
        withFrameNanos { }
        // Shows the content only if the request still stands after the wait.
        if (showGenderDialog) {
            isGenderDialogContentVisible = true
        }
    }
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 48.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The anchor is given the shared state, the gender key and restoreFocusRequester, which is
        // also the gender field's own requester.
        FocusRestorationAnchor(
            state = focusState,
            requester = focusSaveableAnchor,
            key = USER_INFO_GENDER_KEY,
            fallbackRequester = restoreFocusRequester
        )
        // An empty registration date is shown as a dash instead of a blank.
        Text(
            text = stringResource(
                R.string.profile_reg_date,
                state.registrationDate.ifEmpty { "—" }
            ),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 16.sp
        )
        // The spacer sits inside the let, so no gap is left when there is no e-mail.
        state.email?.let { email ->
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.profile_email, email),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp
            )
        }
        Spacer(Modifier.height(20.dp))
        GenderField(
            option = currentGenderOption,
            state = focusState,
            focusRequester = restoreFocusRequester,
            upRequester = aboveRequester,
            onFieldClick = { showGenderDialog = true }
        )
        Spacer(Modifier.height(20.dp))
        // Missing stats are shown as zero serials, zero films and 0 minutes.
        WatchStatsSection(stats = state.watchStats ?: WatchStats(0, 0, 0L))
        Spacer(Modifier.height(20.dp))
        NotificationsSection(
            announce = state.notifyAnnounce,
            news = state.notifyNews,
            state = focusState,
            onNotifyChange = onNotifyChange
        )
    }
    // Composed outside the scrolling Column, so the dialog neither scrolls nor is clipped by the
    // panel.
    if (isGenderDialogContentVisible) {
        // A focusable Popup takes key input while open; back and outside clicks call
        // onDismissRequest, which clears the request and lets the effect hide the content.
        Popup(
            alignment = Alignment.TopStart,
            onDismissRequest = { showGenderDialog = false },
            properties = PopupProperties(
                focusable = true,
                dismissOnBackPress = true,
                dismissOnClickOutside = true
            )
        ) {
            // Only MALE and FEMALE are offered; the current option is passed as the selected set.
            SelectionDialog(
                list = genderDialogOptions,
                set = setOf(currentGenderOption),
                itemContent = { stringResource(it.labelRes) },
                onSelectionChange = { option ->
                    showGenderDialog = false
                    onGenderSelected(option.name.lowercase())
                },
                mode = SelectionMode.SINGLE,
                onBack = { showGenderDialog = false },
                title = stringResource(R.string.profile_gender_label)
            )
        }
    }
}
