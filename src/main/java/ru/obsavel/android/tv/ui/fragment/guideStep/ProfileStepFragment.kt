/*
 * Shows a leanback guided-step profile screen listing the signed-in user, the subscriptions and a
 * logout row, and handles clicks on them. onCreate asks the view model to load subscriptions and
 * collects two view-model flows: one opens the subscription purchase activity, the other shows a
 * cannot-change alert. onCreateActions collects subsItems and rebuilds the same action list on
 * every emission, deriving each row's description from its SubsState. Clicks are matched against
 * the current subsItems by id. ActiveAutobill rows go through a confirmation dialog and a reason
 * dialog before onSubsActionClicked, while other rows call it directly. The LoadStatus stream it
 * collects drives a progress dialog and toasts.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.model.kino.Subs
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.SignOutStepsActivity
import ru.obsavel.android.tv.ui.activity.SubscribeStepsActivity
import ru.obsavel.android.tv.ui.dialog.UnsubscribeDialog
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.ui.dialog.DialogBuilder

/**
 * Страница с ифной профиля
 */
@AndroidEntryPoint
@SuppressLint("RestrictedApi")
class ProfileStepFragment : Hilt_ProfileStepFragment() {

    /**
     * Ids given to the fixed GuidedActions; subscription rows take their ids from subsItems, and
     * onGuidedActionClicked compares the clicked id against LOGOUT_ACTION.
     */
    companion object {
        const val USER_ACTION = 0
        const val SUBS_DIVIDER = 10
        const val LOGOUT_ACTION = 5

        /**
         * One shared formatter in day.month.year form, fixed to the default locale when the class
         * loads; it formats the registration date, the billing dates and the unsubscribe summary.
         */
        val DATE_FORMAT: DateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    }

    /**
     * Injected by Hilt and read only to decide whether the user row is shown.
     */
    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Holds subsItems, the two event flows and the per-subscription request used below.
     */
    val viewModel: ProfileViewModel by viewModels()

    /**
     * Callback passed into showConfirmDisableDialog; it receives the reason chosen in
     * UnsubscribeDialog.
     */
    interface UnsubscribeDialogListener {
        fun unSub(reasonId: Int, reasonStr: String?)
    }

    /**
     * Created on first access in onSubsActionClicked; ProgressDialog.show displays the dialog as
     * it creates it, and later requests show and cancel that same instance.
     */
    val progressDialog: AlertDialog by lazy {
        ProgressDialog.show(requireContext(), null, getString(R.string.connecting))
    }

    /**
     * Handles clicks on subscription actions and on the logout button.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        // Looks up the clicked id in the latest subsItems value, so the user, divider and logout
        // rows find nothing here and fall through to the logout check.
        viewModel.subsItems.value.find { it.id == action.id }?.let {
            val subsState = it.subsState

            // Subscriptions in the SberError state cannot be changed from this screen, so the
            // click ends with a toast and sends no request.
            if (subsState is SubsState.SberError) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.account_subs_smartpay_cannot_change_message),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // Only auto-billed active subscriptions need confirmation; the request starts only
            // after the user picks a reason in the second dialog.
            if (subsState is SubsState.ActiveAutobill) {
                showConfirmDisableDialog(object : UnsubscribeDialogListener {
                    override fun unSub(reasonId: Int, reasonStr: String?) {
                        // A coroutine is needed because onSubsActionClicked suspends while it
                        // collects the request status.
                        lifecycleScope.launch {
                            onSubsActionClicked(action, reasonId, reasonStr)
                        }
                    }
                }, subsState.subs)
            } else {
                // Every other state sends the request right away, with null reason arguments.
                lifecycle.coroutineScope.launch {
                    onSubsActionClicked(action)
                }
            }
        }
        // Checked separately from the subscription lookup above, which returns early only for
        // SberError.
        if (action.id == LOGOUT_ACTION.toLong()) {
            // The analytics event is sent before the sign-out flow is opened.
            Analytics.sendEvent(AnalyticsState.Profile.Exit)
            startActivity(Intent(activity, SignOutStepsActivity::class.java), null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts loading; the results arrive through subsItems, which onCreateActions collects.
        viewModel.loadSubs()

        lifecycle.coroutineScope.launch {
            // Collection is tied to CREATED, so it stops once the fragment is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each emitted payment type opens SubscribeStepsActivity; collectLatest cancels an
                // unfinished handler when a new value arrives.
                viewModel.startSubscribe.collectLatest { paymentType ->

                    val background =
                        "https://static.streaming.example/images/tv_android_bg_default.png"
                    // Sent as the "channel" extra next to "background", while the payment type
                    // goes under "PAYMENT_TYPE".
                    val channel = "profile"

                    requireContext().startActivity(
                        Intent(
                            requireContext(),
                            SubscribeStepsActivity::class.java
                        ).apply {
                            putExtra("PAYMENT_TYPE", paymentType)
                            putExtras(
                                bundleOf(
                                    "background" to background,
                                    "channel" to channel
                                )
                            )
                        }
                    )
                }
            }
        }

        lifecycle.coroutineScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each emission shows the same fixed alert, and the emitted value itself is not
                // used.
                viewModel.cancelSubscribeDestrict.collectLatest {
                    DialogBuilder.showAlert(
                        requireActivity(),
                        getString(R.string.account_subs_cannot_change_title),
                        getString(R.string.account_subs_cannot_change_message),
                        // The alert has only the OK button, so focus goes there.
                        focusPositive = true,
                    )
                }
            }
        }
    }


    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // The guidance panel shows only a fixed title, with no description, breadcrumb or icon.
        return GuidanceStylist.Guidance("Профиль", null, null, null)
    }

    override fun onProvideTheme() = R.style.AppTheme_GuidedStep_SignOut


    /**
     * Fills the actions with the user info, the subscriptions and the logout button.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The list passed in here is kept and changed later from the collector, instead of being
        // filled once before this method returns.
        lifecycle.coroutineScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each emission of subsItems clears and refills the same actions list. The order is
                // the user row (if authenticated), the divider, one row per subscription, then logout.
                viewModel.subsItems.collectLatest {
                    // Clearing first stops a repeated emission from duplicating rows.
                    actions.clear()

                    // For an anonymous session there is no user row, so the divider becomes the
                    // first entry.
                    if (userRepository.isObsavelAuthenticated()) {
                        actions.add(
                            GuidedAction.Builder(activity)
                                .id(USER_ACTION.toLong())
                                .title(viewModel.userPhone)
                                .description(
                                    getString(
                                        R.string.account_registered_at,
                                        DATE_FORMAT.format(viewModel.userCreated)
                                    )
                                )
                                .focusable(true)
                                .build()
                        )
                    }
                    // Not focusable, so D-pad navigation skips this header.
                    actions.add(
                        GuidedAction.Builder(activity)
                            .id(SUBS_DIVIDER.toLong())
                            .focusable(false)
                            .title(getString(R.string.account_subs_category_title).uppercase())
                            .build()
                    )

                    it.forEach {
                        val subsState = it.subsState
                        val action = GuidedAction.Builder(activity)
                            .id(it.id)
                            .title(it.title)
                            .focusable(true)
                        // ActiveNoAutobill, SberError and ActiveAutobill get the date line plus an
                        // optional price line, while NotActive gets the date line only.
                        when (subsState) {
                            is SubsState.ActiveNoAutobill,
                            is SubsState.SberError -> {
                                action.description(
                                    buildString {
                                        append(
                                            resources.getSubsDescription(
                                                subsState.subs.endTime,
                                                subsState.subs.isActive,
                                                subsState.subs.isAutobill
                                            )
                                        )
                                        // The price line is added only for a positive price on an
                                        // active, auto-billed subscription that is not a bundle.
                                        // For example, price 299, active, auto-billed and not a
                                        // bundle adds a second line with 299 put into
                                        // account_subs_price.
                                        if (subsState.subs.price > 0 && subsState.subs.isAutobill && subsState.subs.isActive && !subsState.subs.isBundle()) {
                                            append(
                                                "\n" + getString(
                                                    R.string.account_subs_price,
                                                    subsState.subs.price
                                                )
                                            )
                                        }
                                    }
                                )
                            }
                            is SubsState.NotActive -> {
                                action.description(
                                    resources.getSubsDescription(
                                        subsState.subs.endTime,
                                        subsState.subs.isActive,
                                        subsState.subs.isAutobill
                                    )
                                )
                            }
                            is SubsState.ActiveAutobill -> {
                                action.description(
                                    buildString {
                                        append(
                                            resources.getSubsDescription(
                                                subsState.subs.endTime,
                                                subsState.subs.isActive,
                                                subsState.subs.isAutobill
                                            )
                                        )
                                            // Same price rule as in the branch above.
                                            if (subsState.subs.price > 0 && subsState.subs.isAutobill && subsState.subs.isActive && !subsState.subs.isBundle()) {
                                            append(
                                                "\n" + getString(
                                                    R.string.account_subs_price,
                                                    subsState.subs.price
                                                )
                                            )
                                        }
                                    }
                                )
                            }
                        }
                        actions.add(
                            action
                                .build()
                        )
                    }
                    // Logout is added after all subscription rows, so it is always last.
                    actions.add(
                        GuidedAction.Builder(activity)
                            .id(LOGOUT_ACTION.toLong())
                            .focusable(true)
                            .title(R.string.account_logout)
                            .build()
                    )
                }
            }
        }
    }

    //UNSUBSCRIBE
    suspend fun onSubsActionClicked(
        action: GuidedAction,
        reasonId: Int? = null,
        reasonStr: String? = null
    ) {
        // onSubsClicked returns a flow of LoadStatus for this id and reason, and this call
        // suspends until that flow completes; collectLatest drops a slow handler when a newer
        // status arrives.
        viewModel.onSubsClicked(action.id, reasonId, reasonStr).collectLatest { status ->
            when (status) {
                is LoadStatus.Failure -> {
                    progressDialog.cancel()
                    Toast.makeText(
                        activity,
                        getString(R.string.error_io),
                        Toast.LENGTH_LONG
                    ).show()
                }
                is LoadStatus.Loading -> {
                    // Loading shows the shared progress dialog until a Failure or Success cancels
                    // it.
                    progressDialog.show()
                }
                is LoadStatus.Success<*> -> {
                    progressDialog.cancel()
                    // Success data equal to 1 reads as next billing enabled; any other value, null
                    // included, reads as disabled.
                    Toast.makeText(
                        context,
                        "${getString(R.string.account_subs_next_bill)} ${
                            if (status.data == 1) {
                                getString(R.string.l_enabled)
                            } else {
                                getString(R.string.l_disabled)
                            }
                        }",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                else -> {}
            }
        }
    }

    /**
     * Picks one of four strings from the end time in epoch milliseconds and the two flags.
     */
    private fun Resources.getSubsDescription(
        endTime: Long,
        isActive: Boolean,
        autobill: Boolean
    ): String {
        // && binds tighter than ||, so a date is shown when the subscription is active, or when it
        // is inactive and has a nonzero end time that has already passed.
        return if (endTime != 0L && endTime <= System.currentTimeMillis() || isActive) {
            val endTimeFormatted = DATE_FORMAT.format(Date(endTime))
            // For example, active and auto-billed with a future end time gives next-bill-at with
            // that date, while active without autobill gives active-to.
            if (isActive) {
                if (autobill) {
                    getString(R.string.account_subs_next_bill_at, endTimeFormatted)
                } else {
                    getString(R.string.account_subs_active_to, endTimeFormatted)
                }
            } else {
                // Inactive with a past end time gives the ends text.
                getString(R.string.account_subs_ends, endTimeFormatted)
            }
        } else {
            // Reached when the subscription is inactive and its endTime is 0 or still in the
            // future.
            getString(R.string.account_subs_not_active)
        }
    }

    /**
     * Puts the formatted end date into the unsubscribe confirmation text.
     */
    fun Resources.getUnsubSummary(endTime: Long): String {
        return getString(R.string.account_unsub_dialog_text, DATE_FORMAT.format(Date(endTime)))
    }

    fun showConfirmDisableDialog(
        listener: UnsubscribeDialogListener,
        subs: Subs,
    ) {
        // A trial gets a fixed message, and any other subscription shows its end date.
        val message = if (subs.isTrial()) {
            getString(R.string.account_subs_disable_message)
        } else {
            resources.getUnsubSummary(subs.endTime)
        }
        // The positive button opens UnsubscribeDialog, which passes the reason id and text to the
        // listener, and the listener sends the request; cancelling sends nothing.
        DialogBuilder.showAlert(
            context = requireActivity(),
            title = getString(R.string.account_subs_disable_title),
            message = message,
            showCancel = true,
            positiveText = getString(R.string.account_subs_disable_ok),
            onPositive = {
                UnsubscribeDialog(requireActivity()) { reason, reasonText ->
                    listener.unSub(reason, reasonText)
                }.show()
            },
            focusPositive = true,
        )
    }

}
