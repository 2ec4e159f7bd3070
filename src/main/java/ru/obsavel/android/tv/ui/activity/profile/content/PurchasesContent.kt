/*
 * Renders the profile purchases tab as a two-column TV grid with a loading shimmer, an empty
 * state, and a full-width revoke button under the cards. PurchasesWholeScreenContent picks the key
 * that should get focus, which is the first purchase id or else the loading or empty key. It
 * passes that key and one shared FocusRestorationState to SimpleGridScaffold, and every card, the
 * placeholder block, the empty state and the revoke button are given string keys in that same
 * state. Focus entering any of them calls state.onContentFocused, and Up from the top row goes to
 * the tab's requester. The revoke button runs through rememberRevokeClick, which confirms in a
 * dialog and then collects the revoke flow in the composition's coroutine scope.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import android.content.Context
import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity
import ru.obsavel.android.tv.ui.activity.profile.ProfileFocusState
import ru.obsavel.android.tv.ui.activity.profile.ProfileTab
import ru.obsavel.android.tv.ui.activity.profile.PurchaseItemUi
import ru.obsavel.android.tv.ui.activity.profile.PurchaseStatusType
import ru.obsavel.android.tv.ui.activity.profile.PurchasesUiState
import ru.obsavel.android.tv.ui.fragment.moviecollection.rememberShimmerBrush
import ru.obsavel.android.tv.ui.theme.TvSurfaceContainer
import ru.obsavel.android.tv.ui.util.AnimatedTextMotion
import ru.obsavel.android.tv.ui.util.FocusRestorationState
import ru.obsavel.android.tv.ui.util.RegisterFocusRestorationRequester
import ru.obsavel.android.tv.ui.util.focusSaveable
import ru.obsavel.android.tv.ui.util.isEnterKey
import ru.obsavel.android.tv.ui.util.rememberFocusRestorationState
import ru.obsavel.android.ui.CommonDialogBuilder

/**
 * Grid column count, also used to find the top row (indices 0 and 1) and to size each row of
 * loading placeholders.
 */
const val PurchasesColumnsCount = 2
/**
 * Focus-restoration key handed to the revoke button so focus can return to it.
 */
const val PURCHASES_REVOKE_KEY = "purchases:revoke"
/**
 * Key for the empty state, used both as the fallback focusedItemKey and when registering the empty
 * state's entry requester.
 */
const val PURCHASES_EMPTY_KEY = "purchases:empty"
/**
 * Key for the loading placeholder block, chosen as focusedItemKey when there are no items and
 * loading is shown.
 */
const val PURCHASES_LOADING_KEY = "purchases:loading"

/**
 * Turns a purchase id into the key PurchaseCard registers under in the focus-restoration state.
 */
fun String.toPurchaseFocusKey(): String = purchaseFocusKey(this)

/**
 * Builds the purchases grid: key is forwarded unchanged to the scaffold, revokeFlow is only
 * invoked after the user confirms, and onItemFocused receives the grid index of a focused card.
 */
@Composable
fun PurchasesWholeScreenContent(
    state: ProfileFocusState,
    tab: ProfileTab,
    uiState: PurchasesUiState,
    key: Long,
    revokeFlow: () -> Flow<LoadStatus<Unit>>,
    onItemFocused: (Int) -> Unit,
    onEmptyAction: () -> Unit,
    header: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered for this composable and shared by all children, so focus can be restored by
    // string key after recomposition.
    val focusRestorationState = rememberFocusRestorationState<String>()
    // The !! throws if the tab has no requester, so state.tabFocusRequesters must hold an entry
    // for every tab this screen is shown for.
    val contentRequester = state.tabFocusRequesters[tab]!!
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Placeholders show until the first load finishes: isLoading=false with hasLoaded=false still
    // gives showLoading=true.
    val showLoading = uiState.isLoading || !uiState.hasLoaded
    // The first item's id wins even while loading; e.g. items with first id 42 give "purchase:42",
    // no items while loading give the loading key, otherwise the empty key.
    val focusKey = uiState.items.firstOrNull()?.id?.let { "purchase:$it" }
        ?: if (showLoading) PURCHASES_LOADING_KEY else PURCHASES_EMPTY_KEY

    // Built once here so the revoke button gets a stable handler that is rebuilt only when the
    // revoked flag changes.
    val onRevoke = rememberRevokeClick(uiState, context, scope, revokeFlow)

    // The loading and empty slots get the same content requester, entry requester and restoration
    // state, and each reports focus to state.onContentFocused through the item modifier it
    // receives.
    SimpleGridScaffold(
        state = state,
        key = key,
        focusRestorationState = focusRestorationState,
        isLoading = showLoading,
        isEmpty = uiState.items.isEmpty(),
        focusedItemKey = focusKey,
        columns = GridCells.Fixed(PurchasesColumnsCount),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        header = header,
        modifier = modifier,
        loadingKey = PURCHASES_LOADING_KEY,
        emptyKey = PURCHASES_EMPTY_KEY,
        loadingItem = { _, itemModifier ->
            PurchasesLoadingState(
                topFocusRequester = contentRequester,
                contentEntryFocusRequester = state.contentEntryFocusRequester,
                focusRestorationState = focusRestorationState,
                modifier = itemModifier
                    .onFocusChanged { if (it.hasFocus) state.onContentFocused() }
            )
        },
        emptyItem = { _, itemModifier ->
            PurchasesEmptyState(
                contentRequester = contentRequester,
                contentEntryFocusRequester = state.contentEntryFocusRequester,
                focusRestorationState = focusRestorationState,
                onAction = onEmptyAction,
                modifier = itemModifier
                    .onFocusChanged { if (it.hasFocus) state.onContentFocused() }
            )
        },
        content = { gridRequester ->
            val purchases = uiState.items
            itemsIndexed(
                items = purchases,
                key = { _, item -> item.id }
            ) { index, purchase ->
                PurchaseCard(
                    item = purchase,
                    focusRestorationState = focusRestorationState,
                    requester = if (index == 0) gridRequester else null,
                    onMovieClick = { purchase.movieId?.let { MovieDetailsActivity.start(context, it) } },
                    modifier = Modifier
                        .onFocusChanged {
                            // hasFocus also covers focused descendants, so the caller is told the
                            // card index whenever anything inside the card is focused.
                            if (it.hasFocus) {
                                state.onContentFocused()
                                onItemFocused(index)
                            }
                        }
                        .focusProperties {
                            // Only the first row overrides Up, sending focus to the tab's
                            // requester; lower rows keep the grid's default navigation.
                            if (index < PurchasesColumnsCount) up = contentRequester
                        }
                )
            }
            item(
                key = "revoke_button",
                span = { GridItemSpan(maxLineSpan) }
            ) {
                // The revoke item spans maxLineSpan, so it always takes a whole row after the last
                // card, centered horizontally.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Disabled while uiState.isRevoking, so presses during a running revoke do
                    // nothing; its focus key lets restoration land back here.
                    TvFocusableButton(
                        text = stringResource(R.string.profile_purchases_revoke_button),
                        onClick = onRevoke,
                        modifier = Modifier.onFocusChanged { if (it.hasFocus) state.onContentFocused() },
                        focusKey = PURCHASES_REVOKE_KEY,
                        focusState = focusRestorationState,
                        enabled = !uiState.isRevoking
                    )
                }
            }
        }
    )
}

@Composable
fun PurchasesLoadingState(
    topFocusRequester: FocusRequester,
    contentEntryFocusRequester: FocusRequester,
    focusRestorationState: FocusRestorationState<String>,
    modifier: Modifier = Modifier
) {
    // Registered under the loading key with the content entry requester; Up leaves to
    // topFocusRequester, and only this column is focusable, not the placeholders inside it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 48.dp, top = 16.dp, end = 48.dp, bottom = 32.dp)
            .focusSaveable(
                key = PURCHASES_LOADING_KEY,
                state = focusRestorationState,
                requester = contentEntryFocusRequester
            )
            .focusProperties {
                up = topFocusRequester
            }
            .focusable(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Two rows of PurchasesColumnsCount shimmer cards, so four placeholders with the current
        // count.
        repeat(2) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                repeat(PurchasesColumnsCount) {
                    // Equal weights split each row's width evenly between the placeholders.
                    PurchasePlaceholderCard(
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }
}

/**
 * Empty state whose action button takes the content entry requester and leaves upward to the tab's
 * requester.
 */
@Composable
fun PurchasesEmptyState(
    contentRequester: FocusRequester,
    contentEntryFocusRequester: FocusRequester,
    focusRestorationState: FocusRestorationState<String>,
    onAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Registers the entry requester under the empty key, so restoring that key focuses the same
    // requester handed to ProfileHomeEmptyState below.
    RegisterFocusRestorationRequester(
        state = focusRestorationState,
        key = PURCHASES_EMPTY_KEY,
        requester = contentEntryFocusRequester
    )
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = androidx.compose.ui.Alignment.TopStart
    ) {
        // Up goes to contentRequester and the action calls onAction.
        ProfileHomeEmptyState(
            focusRequester = contentEntryFocusRequester,
            upFocusRequester = contentRequester,
            onGoHome = onAction,
            modifier = Modifier.padding(bottom = 32.dp),
            topPadding = 16.dp,
            alignTop = true,
            iconRes = R.drawable.ic_profile_purchases,
            textRes = R.string.profile_purchases_empty_text
        )
    }
}

/**
 * Returns the revoke button's click handler; strings, context, scope and flow are captured from
 * composition.
 */
@Composable
private fun rememberRevokeClick(
    uiState: PurchasesUiState,
    context: android.content.Context,
    scope: CoroutineScope,
    revokeFlow: () -> Flow<LoadStatus<Unit>>
): () -> Unit {
    // Strings are resolved here because stringResource needs composition and the returned lambda
    // runs outside it.
    val successMessage = stringResource(R.string.profile_purchases_revoke_success)
    val failureMessage = stringResource(id = R.string.error_io)
    // Keyed only on paymentRevoked, so a change in scope, context or revokeFlow alone does not
    // rebuild the lambda.
    return remember(uiState.paymentRevoked) {
        {
            // paymentRevoked true opens the confirm dialog that starts the revoke; false only
            // shows the already-revoked alert.
            if (uiState.paymentRevoked) {
                CommonDialogBuilder().showDialog(
                    context = context,
                    titleRes = R.string.profile_purchases_revoke_title,
                    messageRes = R.string.profile_purchases_revoke_message,
                    positiveRes = R.string.profile_purchases_revoke_confirm,
                    negativeRes = R.string.profile_purchases_revoke_cancel,
                    positiveAction = {
                        scope.launch {
                            // Runs in the rememberCoroutineScope scope, so collection is cancelled
                            // when this content leaves composition; both messages go along for the
                            // result.
                            collectRevokeStatus(
                                onRevokePayment = revokeFlow,
                                context = context,
                                revokeSuccessMessage = successMessage,
                                revokeErrorMessage = failureMessage
                            )
                        }
                    }
                )
            } else {
                // Alert with a cancel option and no revoke call.
                CommonDialogBuilder().showAlert(
                    context = context,
                    titleRes = R.string.profile_purchases_revoke_title,
                    messageRes = R.string.profile_purchases_already_revoked_message,
                    showCancel = true
                )
            }
        }
    }
}

/**
 * Focusable purchase card showing date, price, title, status and payment method; Enter opens the
 * movie details if there is a movie id.
 */
@Composable
private fun PurchaseCard(
    item: PurchaseItemUi,
    focusRestorationState: FocusRestorationState<String>,
    modifier: Modifier = Modifier,
    requester: FocusRequester? = null,
    onMovieClick: () -> Unit = {}
) {
    // Local flag that only drives the white focus border.
    var isFocused by remember { mutableStateOf(false) }

    // The first card registers with the grid's requester, so the scaffold can focus the grid
    // through it; the others register by key only.
    val clickModifier = modifier
        .fillMaxWidth()
        .focusSaveable(
            key = item.id.toPurchaseFocusKey(),
            state = focusRestorationState,
            requester = requester
        )
        .onFocusChanged {
            // Counts focus on a descendant too, so the border stays while a child holds focus.
            isFocused = it.isFocused || it.hasFocus
        }
        .focusable()
        .onPreviewKeyEvent { keyEvent ->
            if (!keyEvent.isEnterKey()) return@onPreviewKeyEvent false
            // Enter is consumed on both press and release; the click fires on release only.
            if (keyEvent.nativeKeyEvent.action == KeyEvent.ACTION_UP) {
                // A card without a movieId still consumes Enter but does nothing.
                if (item.movieId != null) {
                    onMovieClick()
                }
            }
            // Returning true for both press and release keeps Enter from reaching other handlers.
            true
        }

    Box(
        modifier = clickModifier,
        contentAlignment = Alignment.Center
    ) {
        // The border goes on before clip and background and uses the same medium shape, so it
        // follows the card's rounded outline.
        Column(
            modifier = Modifier
                .fillMaxWidth()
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
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.Top)
        ) {
            AnimatedTextMotion {
                Column {
                    // The date takes the leftover width through weight, leaving the price at the
                    // right edge at its own width.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = item.dateText,
                            modifier = Modifier.weight(1f),
                            color = androidx.tv.material3.MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 11.sp
                        )
                        Text(
                            text = item.priceText,
                            color = androidx.tv.material3.MaterialTheme.colorScheme.onSurface,
                            fontSize = 13.sp
                        )
                    }

                    // Title is uppercased and capped at two lines with an ellipsis.
                    Text(
                        text = item.title.uppercase(),
                        modifier = Modifier.padding(top = 8.dp),
                        style = androidx.tv.material3.MaterialTheme.typography.titleMedium.copy(
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            textMotion = TextMotion.Animated
                        ),
                        color = androidx.tv.material3.MaterialTheme.colorScheme.onSurface,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )

                    // The status line is dropped when resolveStatusText returns null, as it does
                    // for NONE.
                    resolveStatusText(item)?.let { text ->
                        Text(
                            text = text,
                            modifier = Modifier.padding(top = 8.dp),
                            color = androidx.tv.material3.MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 10.sp,
                            lineHeight = 16.sp
                        )
                    }
                }

                // Optional payment method line, spaced 12dp below the text block by the outer
                // column.
                item.methodText?.let { method ->
                    Text(
                        text = method,
                        color = androidx.tv.material3.MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 10.sp
                    )
                }
            }
        }
    }
}

/**
 * Maps the status type to localized text; it is composable because stringResource needs
 * composition.
 */
@Composable
private fun resolveStatusText(item: PurchaseItemUi): String? {
    // Used as an expression with no else branch, so any new PurchaseStatusType value must get a
    // branch here before it compiles.
    return when (item.statusType) {
        PurchaseStatusType.NONE -> null
        // A missing statusDateText still shows the active-until text, just with no date filled in.
        PurchaseStatusType.SUBS_ACTIVE_UNTIL ->
            stringResource(R.string.profile_purchases_active_until, item.statusDateText ?: "")
        PurchaseStatusType.SUBS_EXPIRED ->
            stringResource(R.string.profile_purchases_subs_expired)
        // Same format as the subscription case but with the rental string; a null date is handled
        // the same way.
        PurchaseStatusType.RENT_ACTIVE_UNTIL ->
            stringResource(R.string.profile_purchases_rent_until, item.statusDateText ?: "")
        PurchaseStatusType.RENT_EXPIRED ->
            stringResource(R.string.profile_purchases_rent_expired)
    }
}

/**
 * Loading placeholder: a 220dp block filled with the shimmer brush and clipped to the medium card
 * shape.
 */
@Composable
private fun PurchasePlaceholderCard(modifier: Modifier = Modifier) {
    val brush = rememberShimmerBrush()
    Box(
        modifier = modifier
            .height(220.dp)
            .clip(MaterialTheme.shapes.medium)
            .background(brush)
    )
}
