/*
 * Connects the profile view model to ProfileScreen. Each model state flow is collected with
 * lifecycle awareness and passed down as a plain value, while a remembered ProfileCallbacks bundle
 * routes UI events back to the model. Most callbacks are direct method references. The
 * subscription card action chooses a flow by subscription state, sometimes first confirming and
 * collecting a reason, then runs onSubsClicked in the composition's coroutine scope. Each status
 * emitted by that call is turned into a toast by handleSubscriptionActionResult.
 */
package ru.obsavel.android.tv.ui.activity.profile

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.MovieDetailsActivity
import ru.obsavel.android.tv.ui.dialog.UnsubscribeDialog

/**
 * Recomposes whenever any collected flow emits. id defaults to 1 and is only forwarded to
 * ProfileScreen as tabRowHiddenManualRequestVersion, so a caller passing a different id hands the
 * screen a different value there.
 */
@Composable
fun ProfileRoute(
    model: ProfileViewModel,
    id: Long = 1L,
    onBack: () -> Unit
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes afterwards, so the screen gets each flow's current value on return.
    val selectedTab by model.selectedTab.collectAsStateWithLifecycle()
    val screenState by model.screenState.collectAsStateWithLifecycle()
    val subscriptions by model.subscriptionsState.collectAsStateWithLifecycle()
    val viewHistory by model.viewHistoryState.collectAsStateWithLifecycle()
    val favorites by model.favoritesState.collectAsStateWithLifecycle()
    val purchases by model.purchasesState.collectAsStateWithLifecycle()
    val interactive by model.interactiveState.collectAsStateWithLifecycle()
    val devices by model.devicesState.collectAsStateWithLifecycle()
    val focusState = rememberProfileFocusState()

    val context = LocalContext.current
    // The callbacks below are remembered only on model and onBack, so they read the context
    // through this holder to get the current one rather than the one captured when they were
    // built.
    val contextState = rememberUpdatedState(context)
    // Coroutines launched here are cancelled when ProfileRoute leaves the composition, which also
    // stops collecting any pending subscription result.
    val scope = rememberCoroutineScope()

    val callbacks = remember(model, onBack) {
        // Each branch that calls the model collects the returned flow and passes every emission to
        // handleSubscriptionActionResult.
        val onCardAction: (SubscriptionCardUi) -> Unit = { ui ->
            when (val sub = ui.subsState) {
                is SubsState.ActiveAutobill -> {
                    val ctx = contextState.value
                    // Trial subscriptions get a fixed disable message, while others get a text
                    // formatted with the card's endDate.
                    val text = if (sub.subs.isTrial()) {
                        ctx.getString(R.string.account_subs_disable_message)
                    } else {
                        ctx.getString(R.string.account_unsub_dialog_text, ui.endDate)
                    }
                    showConfirmDialog(
                        ctx,
                        ctx.getString(R.string.account_subs_disable_title),
                        text,
                        ctx.getString(R.string.account_subs_disable_ok)
                    ) {
                        // Unwrap the context down to its hosting Activity, if any
                        val activity = generateSequence(ctx) {
                            if (it !is ContextWrapper || it is Activity) null else it.baseContext
                        }.lastOrNull() as? Activity
                        // If the chain ends at a context that is neither an Activity nor a
                        // ContextWrapper, the cast yields null, and confirming then shows no
                        // unsubscribe dialog.
                        if (activity != null) {
                            UnsubscribeDialog(activity) { reason, reasonText ->
                                scope.launch {
                                    // Deactivation carries the reason and free text chosen in
                                    // UnsubscribeDialog. collectLatest cancels handling of an
                                    // earlier emission when a newer one arrives.
                                    model.onSubsClicked(ui.id, ProfileViewModel.Deactivated, null, reason, reasonText).collectLatest { result ->
                                        handleSubscriptionActionResult(contextState.value, result)
                                    }
                                }
                            }.show()
                        }
                    }
                }
                is SubsState.ActiveNoAutobill -> {
                    scope.launch {
                        // Turning auto-billing back on needs no confirmation, so the Activated
                        // action goes straight to the model.
                        model.onSubsClicked(ui.id, ProfileViewModel.Activated).collectLatest { result ->
                            handleSubscriptionActionResult(contextState.value, result)
                        }
                    }
                }
                // SberError rows are ignored on click.
                is SubsState.SberError -> Unit
                is SubsState.NotActive -> {
                    // Without an action id the model starts the purchase flow; it needs no
                    // confirmation or reason.
                    scope.launch {
                        model.onSubsClicked(ui.id, null, null).collectLatest { result ->
                            handleSubscriptionActionResult(contextState.value, result)
                        }
                    }
                }
            }
        }

        // Apart from onCardAction, loadDevices, onMovieClick and onGoHome, every entry is a plain
        // method reference on model.
        ProfileCallbacks(
            selectTab = model::selectTab,
            loadSelectedTabData = model::loadSelectedTabData,
            selectViewSubTab = model::selectViewSubTab,
            selectFavoriteSubTab = model::selectFavoriteSubTab,
            clearProjectViews = model::clearProjectViews,
            removeProjectView = model::removeProjectView,
            clearFavorites = model::clearFavorites,
            removeFavoriteProject = model::removeFavoriteProject,
            removeFavoriteMovie = model::removeFavoriteMovie,
            onViewHistoryMovieFocused = model::onViewHistoryMovieFocused,
            onFavoriteMovieFocused = model::onFavoriteMovieFocused,
            onGenderSelected = model::onGenderSelected,
            onNotificationChanged = model::onNotificationChanged,
            onSubsClicked = model::onSubsClicked,
            onCardAction = onCardAction,
            onRevokePayment = model::revokePayment,
            unbindDevice = model::unbindDevice,
            loadDevices = { model.loadDevices(force = true) },
            onMovieClick = { movieId -> MovieDetailsActivity.start(contextState.value, movieId) },
            onGoHome = onBack,
        )
    }

    ProfileScreen(
        tab = selectedTab,
        state = screenState,
        subscriptionsState = subscriptions,
        viewHistoryState = viewHistory,
        favoritesState = favorites,
        purchasesState = purchases,
        interactiveState = interactive,
        devicesState = devices,
        callbacks = callbacks,
        focusState = focusState,
        tabRowHiddenManualRequestVersion = id,
    )
}

/**
 * Only Success and Failure produce a toast, and any other status is ignored. On Success, data
 * equal to 1 appends the enabled label after the next-bill text and a space. Any other value, such
 * as 0, appends the disabled label.
 */
private fun handleSubscriptionActionResult(context: Context, status: LoadStatus<Int>) {
    when (status) {
        is LoadStatus.Success -> {
            Toast.makeText(
                context,
                context.getString(R.string.account_subs_next_bill) + " " +
                    if (status.data == 1) context.getString(R.string.l_enabled)
                    else context.getString(R.string.l_disabled),
                Toast.LENGTH_SHORT,
            ).show()
        }
        is LoadStatus.Failure -> {
            // Every failure shows the same I/O error text, whatever caused it.
            Toast.makeText(context, context.getString(R.string.error_io), Toast.LENGTH_SHORT).show()
        }
        else -> Unit
    }
}
