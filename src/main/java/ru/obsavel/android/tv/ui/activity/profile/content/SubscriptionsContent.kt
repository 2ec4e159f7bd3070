/*
 * Renders the subscriptions tab of the TV profile screen as a horizontal row of cards. Each card
 * has a glowing logo header, a price line, a feature list and a status footer, with an optional
 * action button below it. SubscriptionsContent gives the loading and empty flags to
 * RowContentScaffold and supplies the row as its content. SubscriptionsNaturalHeightRow first
 * measures every card in a static, non-focusable form to find the tallest one, then fixes a
 * LazyRow to that height so every interactive card stretches to match. Each card and its button
 * register string keys with one shared focus-restoration state, and focus moves through the
 * FocusRequesters passed in from outside.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.LocalBringIntoViewSpec
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.profile.SubsState
import ru.obsavel.android.tv.ui.activity.profile.SubscriptionCardUi
import ru.obsavel.android.tv.ui.activity.profile.SubscriptionMockContentFactory
import ru.obsavel.android.tv.ui.activity.profile.SubscriptionsUiState
import ru.obsavel.android.tv.ui.fragment.moviecollection.rememberShimmerBrush
import ru.obsavel.android.tv.ui.theme.TvSurfaceContainerHighest
import ru.obsavel.android.tv.ui.util.AnimatedTextMotion
import ru.obsavel.android.tv.ui.util.FocusRestorationState
import ru.obsavel.android.tv.ui.util.focusSaveable
import ru.obsavel.android.tv.ui.util.isEnterKey
import ru.obsavel.android.tv.ui.util.isUpKey
import ru.obsavel.android.tv.ui.util.rememberFocusRestorationState

// --- Card: rounded, dark panel ---

private val CardShape = RoundedCornerShape(26.dp)
/**
 * Applied above and below both the focusable card and its static preview, so the measuring pass
 * and the live row add the same padding.
 */
private val CardVerticalPadding = 6.dp
/**
 * Fill of every card body, drawn after clipping to CardShape.
 */
private val CardBackground = Color(0xFF27272F)
private val HeaderGradientEnd = Color(0x002C2C37)
/**
 * Header height in dp, kept as a Float so it can be turned into dp with .dp at the call site; the
 * glow bitmap is sized from it in pixels.
 */
private const val HeaderHeight = 84f
/**
 * The logo box is at most 42dp tall and 70% of the header width; ContentScale.Fit keeps the logo's
 * aspect ratio inside that box.
 */
private const val HeaderLogoMaxHeight = 42f
private const val HeaderLogoWidthFraction = 0.7f
/**
 * Serves both as the LazyRow's start and end content padding and as the inset handed to the
 * bring-into-view spec, so a card scrolled into focus stops clear of the screen edge.
 */
private val ContentHorizontalPadding = 40.dp
private val SubscriptionRowTopPadding = 4.dp
/**
 * Top and bottom row paddings are added in pixels to the tallest card height to get the fixed row
 * height.
 */
private val SubscriptionRowBottomPadding = 24.dp
private val SubscriptionActionTopPadding = 0.dp
/**
 * Fixed height of the slot under each card, reserved whether or not a button is shown, so cards
 * with and without an action end up the same height.
 */
private val SubscriptionActionSlotHeight = 30.dp
/**
 * Trailing space under the row inside the content Column.
 */
private val SubscriptionBottomPadding = 64.dp
/**
 * Light pill colour used by every footer branch, paired with FooterTextColor for dark text.
 */
private val FooterBackground = Color(0xFFF5F5F4)
private val FooterInactiveBackground = Color(0xFF2A2A32)
private val FooterTextColor = Color(0xFF101114)
private val FooterInactiveTextColor = Color(0xFF888888)

/**
 * Keys passed to RowContentScaffold for its loading and empty states; the empty key is passed in
 * two argument slots.
 */
private const val SUBSCRIPTIONS_LOADING_KEY = "subscriptions:loading"
private const val SUBSCRIPTIONS_EMPTY_KEY = "subscriptions:empty"

/**
 * Card width as a share of the screen width in dp; for example a screen 960dp wide gives cards 960
 * × 0.275 = 264dp wide. The shimmer placeholders use the same width, so they match the real cards.
 */
internal const val CardWidthFraction = 0.275f

/**
 * Entry point for the tab. It chooses between full-size and width-only layout, and wraps the card
 * row in RowContentScaffold together with a shimmer placeholder, the loading and empty flags, and
 * the focus requesters for the profile rail, the sidebar and the first item. The two empty lambdas
 * leave those scaffold slots blank.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SubscriptionsContent(
    state: SubscriptionsUiState,
    recyclerFirstItem: FocusRequester,
    sidebarRequester: FocusRequester,
    profileRailFocusRequester: FocusRequester,
    onToggleSubscription: (SubscriptionCardUi) -> Unit,
    modifier: Modifier = Modifier,
    fillMaxSize: Boolean = false,
) {
    // One restoration state is shared by every card and action button, so each registers under its
    // own string key.
    val focusRestoration = rememberFocusRestorationState<String>()
    // With fillMaxSize the row takes the whole area and the list gets the remaining weight;
    // otherwise it only fills the width and keeps its natural height.
    val rowModifier =
        if (fillMaxSize) modifier.fillMaxSize() else modifier.fillMaxWidth()
    RowContentScaffold(
        state.isLoading,
        state.cards.isEmpty(),
        false,
        focusRestoration,
        profileRailFocusRequester,
        sidebarRequester,
        recyclerFirstItem,
        SUBSCRIPTIONS_LOADING_KEY,
        SUBSCRIPTIONS_EMPTY_KEY,
        SUBSCRIPTIONS_EMPTY_KEY,
        modifier,
        fillMaxSize,
        { SubscriptionsShimmerContent() },
        {},
        {},
    ) {
        // Provided only around the row, so horizontal bring-into-view scrolling leaves
        // ContentHorizontalPadding of space at the edges.
        val bringIntoViewSpec = rememberPaddedBringIntoViewSpec(ContentHorizontalPadding)
        Column(modifier = rowModifier) {
            // weight(1f) is available here because this runs in the Column scope; it lets the list
            // absorb the space left after the bottom spacer.
            val listModifier = if (fillMaxSize) Modifier.weight(1f) else Modifier.fillMaxWidth()
            CompositionLocalProvider(LocalBringIntoViewSpec provides bringIntoViewSpec) {
                SubscriptionsNaturalHeightRow(
                    cards = state.cards,
                    sidebarRequester = sidebarRequester,
                    recyclerFirstItem = recyclerFirstItem,
                    focusRestoration = focusRestoration,
                    onToggleSubscription = onToggleSubscription,
                    modifier = listModifier,
                )
            }
            Spacer(Modifier.height(SubscriptionBottomPadding))
        }
    }
}

/**
 * Lays out the cards at the height of the tallest one. Every card is composed twice: once without
 * focus handling, only to be measured, and once inside a LazyRow that is then measured to that
 * fixed height.
 */
@Composable
private fun SubscriptionsNaturalHeightRow(
    cards: List<SubscriptionCardUi>,
    sidebarRequester: FocusRequester,
    recyclerFirstItem: FocusRequester,
    focusRestoration: FocusRestorationState<String>,
    onToggleSubscription: (SubscriptionCardUi) -> Unit,
    modifier: Modifier = Modifier,
) {
    val configuration = LocalConfiguration.current
    // Width derived from the screen size rather than from the incoming constraints, so cards keep
    // the same size however wide the row is.
    val cardWidth = (configuration.screenWidthDp * CardWidthFraction).dp
    // Every card is measured once off-screen so the row gets the height of the tallest card.
    SubcomposeLayout(modifier = modifier) { constraints ->
        val availableWidth = constraints.maxWidth
        // Unbounded height lets each static card report its natural height instead of being
        // squeezed.
        val measureConstraints = Constraints(minWidth = 0, minHeight = 0, maxWidth = availableWidth, maxHeight = Constraints.Infinity)
        // Composes the static variant of every card (isLoading = false) and takes the largest
        // measured height, or 0 when the list is empty. For example, heights of 300, 340 and 320
        // px give 340.
        val desiredHeightPx = subcompose("measure") {
            cards.forEach { card ->
                SubscriptionItem(
                    card = card,
                    cardWidth = cardWidth,
                    isLoading = false,
                )
            }
        }.map { it.measure(measureConstraints).height }
            .maxOrNull() ?: 0
        // For example, at density 2 the 4dp and 24dp paddings are 8 and 48 px, so a tallest card
        // of 340 px gives a row 396 px high, unless the parent demands a larger minHeight.
        val topPx = SubscriptionRowTopPadding.roundToPx()
        val bottomPx = SubscriptionRowBottomPadding.roundToPx()
        val totalHeightPx = maxOf(desiredHeightPx + topPx + bottomPx, constraints.minHeight)
        // The live row is composed under a separate slot id, so its focusable cards are
        // independent of the measuring copies.
        val rowMeasurable = subcompose("row") {
            LazyRow(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = ContentHorizontalPadding,
                    top = SubscriptionRowTopPadding,
                    end = ContentHorizontalPadding,
                    bottom = SubscriptionRowBottomPadding,
                ),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Item keys are card ids, which LazyRow requires to be unique. Only the last card
                // gets hasRecyclerFirstItem, which blocks focus from moving right past the end of
                // the row.
                items(cards, key = { it.id }) { card ->
                    SubscriptionItem(
                        card = card,
                        cardWidth = cardWidth,
                        isLoading = true,
                        recyclerFirstItem = recyclerFirstItem,
                        hasRecyclerFirstItem = card == cards.last(),
                        sidebarRequester = sidebarRequester,
                        focusRestoration = focusRestoration,
                        onToggleSubscription = { onToggleSubscription(card) },
                    )
                }
            }
        }.single()
        // Minimum and maximum heights are both pinned to the computed height, so the LazyRow and
        // its fillMaxHeight items all take exactly that height.
        val placeable = rowMeasurable.measure(
            constraints.copy(
                minHeight = totalHeightPx,
                maxHeight = totalHeightPx,
            )
        )
        // The reported size is clamped back into the parent's constraints, while the row itself
        // keeps the pinned height.
        layout(
            width = placeable.width.coerceIn(constraints.minWidth, constraints.maxWidth),
            height = totalHeightPx.coerceIn(constraints.minHeight, constraints.maxHeight),
        ) {
            placeable.place(x = 0, y = 0)
        }
    }
}

/**
 * One column holding a card and its action slot. With isLoading true it builds the focusable
 * SubscriptionCard and may add an action button, and all the optional focus arguments must then be
 * non-null or requireNotNull throws. With isLoading false it builds the static preview used for
 * measuring.
 */
@Composable
private fun SubscriptionItem(
    card: SubscriptionCardUi,
    cardWidth: Dp,
    isLoading: Boolean,
    recyclerFirstItem: FocusRequester? = null,
    hasRecyclerFirstItem: Boolean = false,
    sidebarRequester: FocusRequester? = null,
    focusRestoration: FocusRestorationState<String>? = null,
    onToggleSubscription: (() -> Unit)? = null,
) {
    // A null label means no action button, only an empty slot of the same height.
    val buttonLabel = subscriptionActionLabel(card)
    // Only cards that are not active react to a click on the card body; active ones act through
    // the button instead.
    val canInteract = card.subsState is SubsState.NotActive
    // The live variant fills the height pinned by the row so that its card can stretch with
    // weight(1f); the measuring variant keeps its natural height.
    val columnModifier = if (isLoading) {
        Modifier
            .width(cardWidth)
            .fillMaxHeight()
    } else {
        Modifier.width(cardWidth)
    }
    Column(
        modifier = columnModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (isLoading) {
            SubscriptionCard(
                card = card,
                recyclerFirstItem = requireNotNull(recyclerFirstItem),
                hasRecyclerFirstItem = hasRecyclerFirstItem,
                sidebarRequester = requireNotNull(sidebarRequester),
                focusRestoration = requireNotNull(focusRestoration),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                onAction = if (canInteract) onToggleSubscription else null,
            )
        } else {
            // Static card with no focus or click handling, composed only for the height
            // measurement.
            SubscriptionCardPreview(
                card = card,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // Both branches give the slot the same modifier, so the measured height and the live
        // height agree.
        val actionSlotModifier = Modifier
            .padding(top = SubscriptionActionTopPadding)
            .fillMaxWidth()
            .height(SubscriptionActionSlotHeight)
        // The button is added only in the live variant and only when subscriptionActionLabel
        // returns text; its focus key comes from the card id but is separate from the card's own
        // key.
        if (isLoading && buttonLabel != null) {
            val actionKey = card.id.toSubscriptionActionFocusKey()
            SubscriptionActionButton(
                text = buttonLabel,
                modifier = actionSlotModifier.focusSaveable(
                    actionKey,
                    requireNotNull(focusRestoration),
                ),
                recyclerFirstItem = requireNotNull(recyclerFirstItem),
                onClick = requireNotNull(onToggleSubscription),
            )
        } else {
            Spacer(modifier = actionSlotModifier)
        }
    }
}

/**
 * Picks the action text for a managed card. An active auto-billed card offers to disable the
 * subscription when it is a trial, or renewal otherwise; an active card without auto-billing
 * offers to enable renewal; any other state, and any card that is not managed, gets null and so no
 * button.
 */
@Composable
private fun subscriptionActionLabel(card: SubscriptionCardUi): String? {
    if (!card.isManaged) return null
    return when (val state = card.subsState) {
        is SubsState.ActiveAutobill -> if (state.subs.isTrial()) {
            stringResource(R.string.profile_sub_disable_subscription)
        } else {
            stringResource(R.string.profile_sub_disable_renewal)
        }
        is SubsState.ActiveNoAutobill -> stringResource(R.string.profile_sub_enable_renewal)
        else -> null
    }
}

/**
 * Focusable text chip under a card. It tracks pressed and focused state itself to choose its
 * background, fires onClick when Enter or D-pad centre is released, and handles the Up key by
 * moving focus itself.
 */
@Composable
private fun SubscriptionActionButton(
    text: String,
    modifier: Modifier = Modifier,
    recyclerFirstItem: FocusRequester,
    onClick: () -> Unit,
) {
    // Kept across recompositions; pressed is set on key down and cleared on key up or when focus
    // leaves.
    val isPressed = remember { mutableStateOf(false) }
    val isFocused = remember { mutableStateOf(false) }
    val paddingH = dimensionResource(id = R.dimen.tv_chip_padding_h)
    val paddingV = dimensionResource(id = R.dimen.tv_chip_padding_v)
    val focusManager = LocalFocusManager.current
    val shape = MaterialTheme.shapes.large
    // A zero-length tween makes the colour switch at once. Pressed wins over focused, and the
    // button is transparent when it is neither.
    val bg by animateColorAsState(
        targetValue = when {
            isPressed.value -> TvSurfaceContainerHighest.copy(alpha = 0.2f)
            isFocused.value -> MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f)
            else -> Color.Transparent
        },
        animationSpec = tween(durationMillis = 0),
        label = "sub_action_background",
    )
    val focusModifier = modifier
        .clip(shape)
        .background(bg)
        .onFocusChanged {
            // Counts a focused child as focus too, so the highlight stays on while focus is
            // anywhere inside.
            isFocused.value = it.isFocused || it.hasFocus
            // Clears pressed when focus leaves between key down and key up, so the chip is not
            // left stuck in the pressed colour.
            if (!it.hasFocus) isPressed.value = false
        }
        .semantics { role = Role.Button }
    Box(
        modifier = focusModifier
            .focusProperties {
                // Upward focus from the button goes to recyclerFirstItem instead of the default
                // search; it is set before focusable so it applies to this focus node.
                up = recyclerFirstItem
            }
            .focusable()
            .onPreviewKeyEvent { event ->
                val native = event.nativeKeyEvent
                when {
                    // Both down and up are consumed, so the click fires exactly once, on release.
                    // Any other action is passed on.
                    event.isEnterKey() || native.keyCode == android.view.KeyEvent.KEYCODE_DPAD_CENTER -> {
                        when (native.action) {
                            android.view.KeyEvent.ACTION_DOWN -> {
                                isPressed.value = true
                                true
                            }

                            android.view.KeyEvent.ACTION_UP -> {
                                isPressed.value = false
                                onClick()
                                true
                            }

                            else -> false
                        }
                    }

                    // Focus is moved once, on key down; the matching key up is consumed too, so it
                    // does not reach other handlers.
                    event.isUpKey() -> {
                        if (native.action == android.view.KeyEvent.ACTION_DOWN) {
                            focusManager.moveFocus(FocusDirection.Up)
                        }
                        true
                    }

                    else -> false
                }
            }
            .padding(horizontal = paddingH, vertical = paddingV),
        contentAlignment = Alignment.Center,
    ) {
        AnimatedTextMotion {
            Text(
                text = text,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal,
            )
        }
    }
}

/**
 * Footer pill and feature row sizes; the font and line sizes are plain Ints turned into sp where
 * they are used.
 */
private val SubscriptionFooterHorizontalPadding = 16.dp
private val SubscriptionFooterVerticalPadding = 5.dp
private val SubscriptionFooterButtonCornerRadius = 24.dp
private val SubscriptionFeatureBottomPadding = 4.dp
private val SubscriptionFeatureIconSize = 20.dp
private const val SubscriptionFeatureFontSizeSp = 11
private const val SubscriptionFeatureLineHeightSp = 15

/**
 * Focusable card shell. It saves and restores focus under the card's id key, sends Up to the
 * sidebar, stops Right on the last card, and draws a white border while focused. A click handler
 * is attached only when onAction is given.
 */
@Composable
private fun SubscriptionCard(
    card: SubscriptionCardUi,
    recyclerFirstItem: FocusRequester,
    hasRecyclerFirstItem: Boolean,
    sidebarRequester: FocusRequester,
    focusRestoration: FocusRestorationState<String>,
    modifier: Modifier = Modifier,
    onAction: (() -> Unit)? = null,
) {
    val isFocused = remember { mutableStateOf(false) }
    // With an action, the card reacts both to a click, with no ripple, and to Enter: key down is
    // consumed and the action runs on key up, which mirrors the button's release-to-fire
    // behaviour.
    val actionModifier =
        if (onAction != null) {
            val interactionSource = remember { MutableInteractionSource() }
            Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                ) { onAction.invoke() }
                .onPreviewKeyEvent { event ->
                    if (!event.isEnterKey()) return@onPreviewKeyEvent false
                    when (event.nativeKeyEvent.action) {
                        android.view.KeyEvent.ACTION_DOWN -> true
                        android.view.KeyEvent.ACTION_UP -> {
                            onAction.invoke()
                            true
                        }
                        else -> false
                    }
                }
        } else {
            Modifier
        }
    // Order matters: the padding comes first, so the focus border, clip and background all sit
    // inside the vertical padding. focusProperties comes before focusable so that it applies to
    // the card's focus node.
    val restorableModifier =
        modifier
            .padding(vertical = CardVerticalPadding)
            .focusSaveable(
                card.id.toSubscriptionFocusKey(),
                focusRestoration,
                recyclerFirstItem,
            )
            .focusProperties {
                // Pressing Up from any card moves focus to the sidebar.
                up = sidebarRequester
                // FocusRequester.Cancel blocks the move, so Right on the last card keeps focus
                // where it is.
                if (hasRecyclerFirstItem) {
                    right = FocusRequester.Cancel
                }
            }
            .onFocusChanged { isFocused.value = it.isFocused || it.hasFocus }
            .focusable()
            .then(actionModifier)
    // The border is rebuilt from isFocused, which onFocusChanged above keeps up to date.
    val borderModifier =
        if (isFocused.value) {
            Modifier.border(width = 2.dp, color = Color.White, shape = CardShape)
        } else {
            Modifier
        }
    // The same content is drawn with isLoading true, so it fills the height the row pinned and its
    // footer is pushed to the bottom.
    Box(
        modifier = restorableModifier
            .then(borderModifier)
            .clip(CardShape)
            .background(CardBackground),
        contentAlignment = Alignment.TopCenter,
    ) {
        SubscriptionCardContent(
            card = card,
            isLoading = true,
        )
    }
}

/**
 * Lays out the header, price line, features, info text and footer. With isLoading true it fills
 * the card and a weighted spacer pushes the footer to the bottom, so footers line up across cards
 * of different natural height; otherwise it keeps its natural height for measuring.
 */
@Composable
private fun SubscriptionCardContent(
    card: SubscriptionCardUi,
    isLoading: Boolean,
) {
    val presentation = card.presentation
    val title = presentation.title
    // A promo-code payment shows the promo text; an unmanaged card shows no line; a managed,
    // inactive card with a trial and a positive price shows the trial text with its days and
    // price; any other managed card shows the price per month, or a single space when the price is
    // 0 or less.
    val paidLine =
        if (card.payMethod == "promo_code") {
            stringResource(R.string.profile_payment_type_promocode)
        } else if (!card.isManaged) {
            null
        } else if (card.trialAvailable && card.subsState is SubsState.NotActive && card.price > 0) {
            stringResource(R.string.profile_sub_trial_price, card.trialDays, card.price)
        } else {
            // The single space still lays out one line of text, so the card keeps the same
            // vertical rhythm as cards that show a price.
            if (card.price > 0) "${card.price} ₽ в мес." else " "
        }
    // Blank entries are dropped, and the filtering runs again only when the features list changes.
    val featureList = remember(presentation.features) {
        presentation.features.filter { it.isNotBlank() }
    }
    val footer = subscriptionFooter(card)
    Column(
        modifier = if (isLoading) Modifier.fillMaxSize() else Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            AnimatedTextMotion {
                SubscriptionHeader(
                    logoRes = presentation.headerIconRes,
                    startColor = Color(presentation.headerGradientStartColor),
                    contentDescription = title,
                )
                // The -10dp offsets on this line and on the features shift them up under the
                // header glow without changing their measured size.
                if (paidLine != null) {
                    Text(
                        text = paidLine,
                        modifier = Modifier
                            .fillMaxWidth()
                            .offset(y = (-10).dp)
                            .padding(start = 10.dp, end = 10.dp, bottom = 10.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 14.sp,
                        minLines = 1,
                    )
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = (-10).dp)
                        .padding(horizontal = 10.dp),
                ) {
                    featureList.forEach { feature ->
                        FeatureRow(text = feature)
                    }
                }
                Text(
                    text = presentation.info,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 10.dp, top = 10.dp, end = 10.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                    lineHeight = 15.sp,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // Only the stretched live card has extra height for this spacer to take; in the measuring
        // pass the footer follows the content directly.
        if (isLoading) {
            Spacer(Modifier.weight(1f))
        }
        // The first padding is an outer margin and the second is the inner padding of the pill,
        // because clip and background sit between them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 10.dp)
                .clip(RoundedCornerShape(SubscriptionFooterButtonCornerRadius))
                .background(footer.backgroundColor)
                .padding(
                    horizontal = SubscriptionFooterHorizontalPadding,
                    vertical = SubscriptionFooterVerticalPadding,
                ),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            androidx.tv.material3.Text(
                text = footer.title,
                color = footer.textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            // Only the title is always shown; every branch of subscriptionFooter sets a subtitle.
            if (footer.subtitle != null) {
                androidx.tv.material3.Text(
                    text = footer.subtitle,
                    color = footer.textColor,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    minLines = 1,
                )
            }
        }
    }
}

/**
 * Static card for the measuring pass: the same shape, padding and background as SubscriptionCard,
 * but with no focus, border or click handling.
 */
@Composable
private fun SubscriptionCardPreview(
    card: SubscriptionCardUi,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .padding(vertical = CardVerticalPadding)
            .clip(CardShape)
            .background(CardBackground),
        contentAlignment = Alignment.TopCenter,
    ) {
        SubscriptionCardContent(
            card = card,
            isLoading = false,
        )
    }
}

/**
 * Header band with a blurred radial glow in the plan's colour behind a centred logo.
 */
@Composable
private fun SubscriptionHeader(
    logoRes: Int,
    startColor: Color,
    contentDescription: String,
) {
    androidx.compose.foundation.layout.Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(HeaderHeight.dp)
            // Blurred, vertically stretched radial glow, rendered into a bitmap once per size.
            .drawWithCache {
                // The glow bitmap is sized to the header in pixels; a zero or negative size draws
                // nothing instead of creating an empty bitmap.
                val bitmapWidth = size.width.toInt()
                val bitmapHeight = size.height.toInt()
                if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                    return@drawWithCache onDrawBehind { }
                }
                val glowWidth = size.width
                val glowHeight = size.height
                val glowBitmap =
                    Bitmap.createBitmap(
                        bitmapWidth,
                        bitmapHeight,
                        Bitmap.Config.ARGB_8888,
                    )
                val glowCanvas = Canvas(glowBitmap)
                val glowColor = startColor.toArgb()
                val transparentColor = HeaderGradientEnd.toArgb()
                // The glow is centred horizontally at height / 2.35, with radius width / 2. It is
                // solid colour out to 27.4% of the radius, then fades to the transparent end
                // colour, and is clamped beyond that.
                val shader = RadialGradient(
                    glowWidth / 2f,
                    glowHeight / 2.35f,
                    glowWidth * 0.5f,
                    intArrayOf(glowColor, glowColor, transparentColor),
                    floatArrayOf(0f, 0.274f, 1f),
                    Shader.TileMode.CLAMP,
                )
                val glowPaint =
                    Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        this.shader = shader
                        // The blur radius is 15dp turned into pixels with the draw scope's
                        // density.
                        maskFilter = BlurMaskFilter(15f * density, BlurMaskFilter.Blur.NORMAL)
                    }
                // Scales y about the glow centre so the vertical radius becomes 0.8 × height. For
                // example, a header 480 × 168 px has a radius of 240 and a scale of 134.4 / 240 =
                // 0.56.
                val stretchSave = glowCanvas.save()
                glowCanvas.scale(
                    1f,
                    glowHeight * 0.8f / (glowWidth * 0.5f),
                    glowWidth / 2f,
                    glowHeight / 2.35f,
                )
                // finally restores the saved canvas state even if drawing throws.
                try {
                    glowCanvas.drawRect(0f, 0f, bitmapWidth.toFloat(), bitmapHeight.toFloat(), glowPaint)
                } finally {
                    glowCanvas.restoreToCount(stretchSave)
                }
                // Wrapped once here; onDrawBehind reuses the same image on every redraw until
                // drawWithCache rebuilds it.
                val glowImage = glowBitmap.asImageBitmap()
                onDrawBehind {
                    drawImage(glowImage)
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        androidx.compose.foundation.Image(
            painter = painterResource(id = logoRes),
            contentDescription = contentDescription,
            modifier = Modifier
                .fillMaxWidth(HeaderLogoWidthFraction)
                .height(HeaderLogoMaxHeight.dp),
            contentScale = ContentScale.Fit,
        )
    }
}

/**
 * One feature line with a check icon and wrapping text; blank text gives an empty row that keeps
 * only its bottom padding.
 */
@Composable
private fun FeatureRow(
    text: String,
) {
    val isMissing = text.isBlank()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = SubscriptionFeatureBottomPadding),
        horizontalArrangement = Arrangement.spacedBy(0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (!isMissing) {
            androidx.compose.foundation.Image(
                painter = painterResource(id = R.drawable.ic_ok_small),
                contentDescription = null,
                modifier = Modifier.size(SubscriptionFeatureIconSize),
            )
            androidx.tv.material3.Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = SubscriptionFeatureFontSizeSp.sp,
                lineHeight = SubscriptionFeatureLineHeightSp.sp,
                minLines = 1,
            )
        }
    }
}

/**
 * Chooses the footer title, subtitle and colours from the subscription state. The when has no else
 * branch, so a new SubsState subtype needs a case here.
 */
@Composable
private fun subscriptionFooter(
    card: SubscriptionCardUi
): SubscriptionFooterUi =
    when (card.subsState) {
        is SubsState.ActiveAutobill,
        is SubsState.ActiveNoAutobill,
        is SubsState.SberError -> {
            // Active, active without auto-billing, and the Sber error state all show the same
            // active title.
            SubscriptionFooterUi(
                title = stringResource(R.string.profile_sub_active),
                subtitle = if (card.endDate.isNotEmpty()) {
                    // With an end date, an auto-billed card shows it as the next billing date and
                    // the other states as the paid-until date; an empty end date shows the trial
                    // text instead.
                    if (card.subsState is SubsState.ActiveAutobill) {
                        stringResource(R.string.account_subs_next_bill_at, card.endDate)
                    } else {
                        stringResource(R.string.profile_sub_until, card.endDate)
                    }
                } else {
                    stringResource(R.string.profile_sub_trial)
                },
                backgroundColor = FooterBackground,
                textColor = FooterTextColor,
            )
        }

        is SubsState.NotActive -> {
            // An inactive card offers a trial with its day count when one is available, otherwise
            // a connect button with the price.
            if (card.trialAvailable) {
                SubscriptionFooterUi(
                    title = stringResource(R.string.profile_sub_trial_try),
                    subtitle = stringResource(R.string.profile_sub_trial_days, card.trialDays),
                    backgroundColor = FooterBackground,
                    textColor = FooterTextColor,
                )
            } else {
                SubscriptionFooterUi(
                    title = stringResource(R.string.profile_sub_connect),
                    subtitle = stringResource(R.string.profile_sub_connect_price, card.price),
                    backgroundColor = FooterBackground,
                    textColor = FooterTextColor,
                )
            }
        }
    }

/**
 * Loading placeholder: four shimmer blocks at the real card width, filling the available height.
 */
@Composable
private fun SubscriptionsShimmerContent(modifier: Modifier = Modifier) {
    val brush = rememberShimmerBrush()
    // The shape is a file-level constant, so remember only keeps the same reference.
    val cardShape = remember { CardShape }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        val configuration = LocalConfiguration.current
        val shimmerCardWidth = (configuration.screenWidthDp * CardWidthFraction).dp
        repeat(4) {
            Box(
                modifier = Modifier
                    .width(shimmerCardWidth)
                    .fillMaxHeight()
                    .clip(cardShape)
                    .background(brush),
            )
        }
    }
}

/**
 * Build distinct focus-restoration keys from a card id, one for the card and one for its action
 * button.
 */
private fun Long.toSubscriptionFocusKey(): String = subscriptionFocusKey(this)
private fun Long.toSubscriptionActionFocusKey(): String = subscriptionActionFocusKey(this)

/**
 * Design-time preview on a 1080p TV device with mock cards, fresh requesters and a no-op toggle.
 */
@Preview(device = "id:tv_1080p")
@Composable
private fun SubscriptionsContentPreview() {
    val recyclerFirstItem = remember { FocusRequester() }
    val sidebarRequester = remember { FocusRequester() }
    val profileRailFocusRequester = remember { FocusRequester() }
    androidx.compose.foundation.layout.Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF111111))
    ) {
        // With isLoading false, the content path is shown rather than the shimmer.
        val cards = SubscriptionMockContentFactory.createCards()
        val state = SubscriptionsUiState(cards = cards, isLoading = false)
        SubscriptionsContent(
            state = state,
            recyclerFirstItem = recyclerFirstItem,
            sidebarRequester = sidebarRequester,
            profileRailFocusRequester = profileRailFocusRequester,
            onToggleSubscription = {},
        )
    }
}
