/*
 * Collects bank card details on a TV guided-step screen, checks each field as it is edited, and on
 * purchase sends them to the payment view model. The validate method stores the cleaned digits of
 * a field only when they are valid, and the purchase button goes ahead only when all four fields
 * are set. While paying, the Loading and Failure states drive a progress dialog and an error
 * dialog. Success signs the user in if needed, reports revenue with a price taken from intent
 * extras or config, may open a bought channel, and closes the screen.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import ru.obsavel.android.tv.ui.fragment.guideStep.SubscribeStepFragmentKt.setBackground
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.allViews
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist.Guidance
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionEditText
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import java.util.Objects
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.MovieRepository
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.sber.data.AcceptPayResponse
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.dao.util.typeArg
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.loader.execute
import ru.obsavel.android.tv.ui.dialog.ProcessDialog
import ru.obsavel.android.tv.ui.fragment.channels.ChannelViewModel
import ru.obsavel.android.tv.util.analytics.AppMetricaRevenueService
import ru.obsavel.android.tv.util.analytics.PaymentRevenueParams
import ru.obsavel.android.ui.dialog.DialogBuilder

/**
 * The intent extras id, msisdn, price, buy_channel, channel and movie.background feed the payment
 * request, the revenue report, the channel launch and the background; a missing int extra reads as
 * 0.
 */
@AndroidEntryPoint
class EnterCreditCardFragment : Hilt_EnterCreditCardFragment() {

    /**
     * These are the ids of the four editable card fields, and validate switches on them; the
     * purchase and back buttons use ids 0 and 1 instead.
     */
    companion object {
        const val CARD_NUMBER_ACTION = 101
        const val CARD_MONTH_ACTION = 102
        const val CARD_YEAR_ACTION = 103
        const val CARD_CVC_ACTION = 104
    }

    /**
     * viewModel supplies the payment flow, and channelViewModel looks up the bought channel after
     * a successful payment.
     */
    private val viewModel: CreditCardViewModel by viewModels()
    private val authViewModel: AuthViewModel by viewModels()
    private val channelViewModel: ChannelViewModel by viewModels()

    internal val type: PaymentTransaction.Type by typeArg()
    /**
     * Comes from the Int extra buy_channel and is set in onCreateGuidance; 0 means successPayEnd
     * skips the channel lookup.
     */
    private var channel: Int = 0
    /**
     * Comes from a separate String extra, channel; it is sent in the payment bundle and passed to
     * execute after success.
     */
    private val buyChannel: String? by lazy {
        requireActivity().intent.getStringExtra("channel")
    }

    /**
     * Each holds cleaned digits only after validate accepts them, and is reset to null when a
     * value is rejected; isFormValid needs all four to be non-null.
     */
    private var cardNumber: String? = null
    private var cardMonth: String? = null
    private var cardYear: String? = null
    private var cardCVC: String? = null
    /**
     * Created in onCreateGuidance, shown and hidden during payment, then dismissed and cleared in
     * onDestroy.
     */
    var paymentProcessDialog: ProcessDialog? = null

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var movieRepository: MovieRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var appMetricaRevenueService: AppMetricaRevenueService

    /**
     * Lets onGuidedActionFocused install the input filters only on the first focus event.
     */
    private var first: Boolean = true

    override fun onProvideTheme(): Int = R.style.AppTheme_GuidedStep_CreditCard

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreateGuidance(savedInstanceState: Bundle?): Guidance {
        channel = requireActivity().intent.getIntExtra("buy_channel", 0)

        paymentProcessDialog = ProcessDialog(
            requireActivity(), Objects.requireNonNull(getString(R.string.purchase_dialog_process))
        )
        return Guidance(
            getString(R.string.purchase_card_title),
            getString(R.string.purchase_card_description), null,
            resources.getDrawable(R.drawable.ic_credit_card, null)
        )
    }

    /**
     * Adds the four editable fields with ids matching the constants, then purchase (id 0) and back
     * (id 1). The card number must stay first, because onGuidedActionFocused takes item 0 as that
     * field.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actions.add(
            GuidedAction.Builder(activity).id(CARD_NUMBER_ACTION.toLong())
                .focusable(true)
                .description("Номер банковской карты").editable(true)
                .editInputType(InputType.TYPE_CLASS_PHONE
                ).build()
        )
        actions.add(
            GuidedAction.Builder(activity).id(CARD_MONTH_ACTION.toLong())
                .focusable(true)
                .description("Месяц (ММ)").editable(true)
                .editInputType(InputType.TYPE_CLASS_NUMBER)
                .build()
        )
        actions.add(
            GuidedAction.Builder(activity).id(CARD_YEAR_ACTION.toLong())
                .focusable(true)
                .description("Год (ГГ)").editable(true)
                .editInputType(InputType.TYPE_CLASS_NUMBER).build()
        )
        actions.add(
            GuidedAction.Builder(activity).id(CARD_CVC_ACTION.toLong())
                .focusable(true)
                .description("CVV (три цифры с оборотной стороны карты)")
                .editable(true)
                .editInputType(InputType.TYPE_CLASS_NUMBER)
                .build()
        )

        actions.add(
            GuidedAction.Builder(activity)
                .id(0L)
                .title(resources.getString(R.string.purchase)).build()
        )

        actions.add(
            GuidedAction.Builder(activity).id(1L)
                .title(resources.getString(R.string.back)).build()
        )
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when {
            action.id == 0L -> {
                if (isFormValid()) {
                    val movieId = requireActivity().intent.getIntExtra("id", 0)
                    val msisdn = requireActivity().intent.getStringExtra("msisdn") ?: ""
                    val data = bundleOf(
                        "movieId" to movieId,
                        "msisdn" to msisdn,
                        "cardNumber" to cardNumber,
                        "cardMonth" to cardMonth,
                        "cardYear" to cardYear,
                        "cardCVC" to cardCVC,
                        "channel" to buyChannel
                    )

                    // Each emission of the pay flow drives the UI. The success work runs as its
                    // own coroutine, so collectLatest cancelling this block on a newer emission
                    // does not stop it. The progress dialog is not hidden on Success here;
                    // successPayEnd hides it.
                    lifecycleScope.launch {
                        viewModel.unitellerPayMethod.pay(movieId, type, data).collectLatest {
                            when (it) {
                                is LoadStatus.Failure -> {
                                    hideDialog()
                                    DialogBuilder.showPaymentErrorDialog(requireContext(), true)
                                }

                                is LoadStatus.Loading -> {
                                    showDialog()
                                }

                                is LoadStatus.Success -> {
                                    // An AcceptPayResponse brings its own order id and an access
                                    // token to log in with. A PaymentTransaction has no token, so
                                    // the saved session is restored instead.
                                    when (val result = it.data) {
                                        is AcceptPayResponse -> lifecycleScope.launch {
                                            handlePaymentSuccess(
                                                result.orderId,
                                                type, AccessToken(result.accessToken)
                                            )
                                        }

                                        is PaymentTransaction -> lifecycleScope.launch {
                                            handlePaymentSuccess(result.id, type, setAccessToken = true)
                                        }
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                } else {
                    // Shown when any of the four fields has not been accepted by validate.
                    Toast.makeText(
                        activity, getString(R.string.purchase_card_number_error), Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }

            action.id == 1L -> {
                requireActivity().finishAfterTransition()
            }
        }
    }

    private suspend fun handlePaymentSuccess(id: String?, type: PaymentTransaction.Type, token: AccessToken? = null, setAccessToken: Boolean = false) {
        // Sign-in runs only for a user who is not signed in. If setAccessToken is false and the
        // token is null, there is no flow to collect. Collecting the flow to its end waits for the
        // login before the user id is read below.
        if (!userRepository.isAnyAuthenticated()) {
            try {
                val f = if (setAccessToken) userRepository.restore()
                else token?.let { userRepository.loginObsavel(it) }

                f?.collect { }
            } catch (e: Throwable) {
                // Login errors are ignored; the payment is still reported below
            }
        }

        val movieIdExtra = requireActivity().intent.getIntExtra("id", 0)
        // itemId is sent only when the id extra is positive, so a subscription with no movie
        // reports null.
        val revenueParam = PaymentRevenueParams(
            itemId = movieIdExtra.takeIf { it > 0 },
            orderId = id,
            price = priceFor(type),
            profileId = userRepository.userDataStorage.user?.userId,
            subscriptionType = type.name,
            type = type
        )

        appMetricaRevenueService.reportPayment(revenueParam)

        // successPayEnd touches views, toasts and the activity, so it runs on Main.
        withContext(Dispatchers.Main) {
            successPayEnd()
        }
    }


    private suspend fun successPayEnd() {

        if (channel != 0) {
            // Waits for the first terminal status and skips Loading ones. A Failure, or a flow
            // that ends without one, leaves the channel unopened.
            val status = channelViewModel.getChannel(channel.toString())
                .firstOrNull { it is LoadStatus.Success || it is LoadStatus.Failure }
            if (status is LoadStatus.Success)
                status.data?.let { channel -> execute(channel, buyChannel!!) }
        }
        // The message depends on whether the type is a subscription or a one-off purchase.
        Toast.makeText(
            activity,
            if (PaymentTransaction.isSubsType(type)) getString(R.string.pay_subs_success) else getString(
                R.string.pay_purchase_success
            ), Toast.LENGTH_SHORT
        ).show()
        // Closes the activity, hides the progress dialog, ends the guided steps and pops this
        // fragment.
        requireActivity().finishAfterTransition()
        hideDialog()
        finishGuidedStepSupportFragments()
        parentFragmentManager.popBackStack()
    }

    override fun onDestroy() {
        // Uses dismiss rather than the hide used by hideDialog, so the dialog window goes away
        // together with the fragment.
        if (paymentProcessDialog != null) {
            paymentProcessDialog!!.dismiss()
            paymentProcessDialog = null
        }
        super.onDestroy()
    }

    /**
     * Checks the edited field and returns ACTION_ID_CURRENT, so focus stays on that field instead
     * of moving on.
     */
    override fun onGuidedActionEditedAndProceed(action: GuidedAction): Long {
        validate(action)
        return GuidedAction.ACTION_ID_CURRENT
    }

    override fun onGuidedActionEditCanceled(action: GuidedAction) {
        // A cancelled edit is still checked, so the stored value follows whatever text the field
        // is left with.
        validate(action)
    }

    /**
     * Returns true and stores the cleaned digits when the field's text fits the rule for its id. A
     * rejected value clears the stored field and shows a toast that names the field's description.
     */
    private fun validate(action: GuidedAction): Boolean {
        val label1 = action.label1
        var valid = false
        action.run {
            label1?.let {
                // Keeps only the digits, so spaces and other separators do not count; for example,
                // "4111 1111" becomes "41111111".
                val string = it.toString().replace(Regex("\\s+"), "")
                    .filter { id -> id.isDigit() }
                // An empty or digit-free entry returns false with no toast and keeps the value
                // that was stored before.
                if (string.isNotEmpty()) {
                    // Parsed only for the range checks; sixteen digits fit in a Long.
                    val value = string.toLongOrNull() ?: 0

                    when (id.toInt()) {
                        CARD_NUMBER_ACTION -> {
                            // Needs exactly 16 digits that also pass checkCard.
                            valid = (string.length == 16 && checkCard(string))
                            cardNumber = if (valid) string else null
                        }

                        CARD_MONTH_ACTION -> {
                            // Accepts 1 through 12, so "07" is stored as "07" while "00" and "13"
                            // are rejected.
                            valid = (value >= 1 && value < 13)
                            cardMonth = if (valid) string else null
                        }

                        CARD_YEAR_ACTION -> {
                            // The only check is that the value is above 15; "27" passes and "09"
                            // fails.
                            valid = (value > 15)
                            cardYear = if (valid) string else null
                        }

                        CARD_CVC_ACTION -> {
                            // Length is what decides: "012" has the value 12 but three digits, so
                            // it is stored as "012".
                            valid = (value in 0..999 && string.length == 3)
                            cardCVC = if (valid) string else null
                        }
                    }

                    if (!valid) {
                        Toast.makeText(
                            activity, "$description введен неверно", Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
        return valid
    }

    // Luhn checksum
    private fun checkCard(cardNumber: String): Boolean {
        // Strips non-digits again, so the check also works on input that was not cleaned first.
        val card = cardNumber.replace("\\D".toRegex(), "")
        // Walks the digits from the right. Every digit at an odd index is doubled, and 9 is taken
        // off any doubled value above 9. For "59", the reversed digits 9 and 5 give 9 + (10 - 9) =
        // 10, which passes.
        val digits = card.map { it.digitToInt() }.asReversed()
        var sum = 0
        for (i in digits.indices) {
            val digit = digits[i]
            sum += if (i % 2 == 1) {
                val n = digit * 2
                if (n > 9) {
                    n - 9
                } else {
                    n
                }
            } else {
                digit
            }
        }
        return sum % 10 == 0
    }

    private fun priceFor(type: PaymentTransaction.Type): Double? {
        // Reads the price extra despite the variable's name; a positive price always wins.
        val movieIdExtra = requireActivity().intent.getIntExtra("price", 0)
        return when {
            movieIdExtra > 0 -> movieIdExtra.toDouble()
            // A non-subscription type with no price extra reports no price.
            !PaymentTransaction.isSubsType(type) -> null
            else -> {
                val config = settingsRepository.getConfig()
                // Each subscription shares one config price with its trial variant; for example,
                // trial_7 uses subs.basePrice. Types not listed give null.
                return when (type) {
                    PaymentTransaction.Type.obsavel, PaymentTransaction.Type.trial_7 -> config.subs.basePrice.toDouble()
                    PaymentTransaction.Type.amediateka, PaymentTransaction.Type.amediateka_trial_7 -> config.subs.amediaPrice.toDouble()
                    PaymentTransaction.Type.amediateka_bundle, PaymentTransaction.Type.amediateka_bundle_trial_7 -> config.subs.amediaBundlePrice.toDouble()
                    PaymentTransaction.Type.pkvs, PaymentTransaction.Type.pkvs_trial -> config.subs.pkvsPrice.toDouble()
                    PaymentTransaction.Type.channelone, PaymentTransaction.Type.channelone_trial -> config.subs.channelonePrice.toDouble()
                    else -> null
                }
            }
        }
    }

    override fun onGuidedActionFocused(action: GuidedAction) {
        // Item 0 is the card number field. Its edit text gets CreditCardInputFilter and a
        // 19-character cap, once, on the first focus of any action.
        if (first) {
            val actionView = getActionItemView(0)
            val childAt = actionView?.allViews?.firstOrNull { it is GuidedActionEditText }
            (childAt as? GuidedActionEditText)?.filters = arrayOf(
                CreditCardInputFilter(),
                InputFilter.LengthFilter(19)
            )
            first = false
        }
    }

    private fun isFormValid(): Boolean {
        return cardNumber != null && cardMonth != null && cardYear != null && cardCVC != null
    }

    override fun onCreateBackgroundView(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Applies the movie.background extra, or a fixed default image, through setBackground to
        // the inflated leanback background layout.
        val bgUrl = requireActivity().intent.getStringExtra("movie.background")
        val inflate = layoutInflater.inflate(
            androidx.leanback.R.layout.lb_guidedstep_background, viewGroup, false
        )
        inflate?.let {
            setBackground(this, bgUrl ?: "https://static.media-portal.example/images/tv_android_bg_default.png", it)
        }
        return inflate
    }

    private suspend fun showDialog() {
        // Switches to Main so the dialog can be shown from any dispatcher. Hiding keeps the dialog
        // for reuse, and only onDestroy dismisses it.
        withContext(Dispatchers.Main) {
            paymentProcessDialog?.show()
        }
    }

    private suspend fun hideDialog() {
        withContext(Dispatchers.Main) {
            paymentProcessDialog?.hide()
        }
    }
}
