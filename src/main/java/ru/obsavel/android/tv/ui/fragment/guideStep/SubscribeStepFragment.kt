/*
 * Builds the guided step that offers subscription, purchase and rental options for one payment
 * type, and sends the chosen option on to the next payment screen. onCreateActions builds the
 * action list from the payment type, the remote subscription config, the current user's trial
 * flags and the movie named by the launching intent's id. onGuidedActionClicked maps the clicked
 * action id back to a PaymentTransaction.Type. A paid choice finishes this activity and opens
 * ChoosePaymentStepActivity when a user record exists, or PurchaseStepsActivity when none does,
 * passing on the movie id and channel. A sign-in event seen while the step is open restarts
 * SubscribeStepsActivity with the original extras.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import ru.obsavel.android.tv.ui.fragment.guideStep.SubscribeStepFragmentKt.setBackground
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.coroutineScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.runBlocking
import ru.obsavel.android.UserRepository
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.MovieRepository
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.util.typeArg
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.PurchaseStepsActivity
import ru.obsavel.android.tv.ui.activity.SignInKinoActivity
import ru.obsavel.android.tv.ui.activity.SubscribeStepsActivity
import ru.obsavel.android.tv.ui.fragment.ChoosePaymentStepActivity
import ru.obsavel.android.tv.ui.util.CustomGuidanceStylist
import ru.obsavel.android.ui.dialog.DialogBuilder
import ru.obsavel.android.util.StringUtils
import javax.inject.Inject

/**
 * Guided step whose actions and guidance text both depend on type; the injected repositories are
 * read on each access through the getters below, not cached.
 */
@AndroidEntryPoint
class SubscribeStepFragment : Hilt_SubscribeStepFragment() {
    @Inject
    lateinit var kinoTvApi: KinoTvApi

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var appConfig: AppConfig

    @Inject
    lateinit var settingsRepository: SettingsRepository

    /**
     * Used only for its userRepository.authenticationEvent flow, which is collected in
     * onCreateActions to react to a sign-in finishing elsewhere.
     */
    private val authViewModel: AuthViewModel by viewModels()

    @Inject
    lateinit var movieRepository: MovieRepository

    /**
     * Loaded once, on first access, from the intent's "id" extra (0 when absent); runBlocking
     * holds the calling thread until movieItem returns. A null result hides the buy and rent
     * actions and leaves the forwarded "id" null.
     */
    private val movie: MovieDetail? by lazy {
        val id = requireActivity().intent.getIntExtra("id", 0)
        runBlocking {
            movieRepository.movieItem(id)
        }
    }

    /**
     * Forwarded unchanged as the "channel" extra to whichever purchase activity the click opens.
     */
    private val buyChannel: String? by lazy {
        requireActivity().intent.getStringExtra("channel")
    }

    /**
     * Chooses which subscription actions onCreateActions adds and which guidance text
     * onCreateGuidance shows.
     */
    val type: PaymentTransaction.Type by typeArg()

    /**
     * Action ids: onGuidedActionClicked compares action.id.toInt() with these values, so each
     * purchase option needs its own number here. The amediateka action and the first
     * amediateka_bundle action both use PURCHASE_AMEDIATEKA_ACTION and so lead to the same pay
     * type.
     */
    var PURCHASE_KINO_ACTION = 0
    val PURCHASE_AMEDIATEKA_ACTION = 1
    val PURCHASE_BUNDLE_ACTION = 2
    val PURCHASE_RENT_ACTION = 3
    val PURCHASE_BUY_ACTION = 4
    val PURCHASE_PKVS_ACTION = 5
    val PURCHASE_CHANNELONE_ACTION = 6

    /**
     * Ids 8 and 9 map to NO_TYPE in onGuidedActionClicked and are handled by its second when.
     */
    val LOGIN_ACTION = 8
    val AGREEMENT_ACTION = 9

    // On ottmedia builds purchases are offered only when the remote config enables them for app version 400
    private val enable1tv: Boolean
        get() = if (ottmedia) {
            // A missing ottmediaApps block counts as enabled, so on ottmedia builds purchases are
            // hidden only when the block is present.
            if (settingsRepository.config.tv.ottmediaApps == null) {
                true
            } else {
                // version goes through toIntOrNull(10), so "400" passes, while "401", a
                // non-numeric string or a null version all give false.
                settingsRepository.config.tv.ottmediaApps?.android?.enable1tv == true && settingsRepository.config.tv.ottmediaApps?.android?.version?.toIntOrNull(10) == 400
            }
        } else {
            true
        }

    /**
     * Being a getter, this and enable1tv are evaluated again on every use, including the four
     * checks in onCreateActions.
     */
    private val ottmedia: Boolean
        get() = appConfig.capabilities.isOttmedia


    val config
        get() = settingsRepository.config

    val user
        get() = userRepository.userDataStorage.user

    /**
     * A trial counts as available when the config grants trial days and either no user is stored
     * or the user's flag allows it. For example, amediaDaysTrial 7 with a null user gives true,
     * while amediaDaysTrial 0 gives false whatever the user flag says.
     */
    fun isAmediatekaTrialAvailable(): Boolean {
        if (config.subs.amediaDaysTrial > 0) {
            user?.let { user ->
                if (!user.isAmediaTrialAvailable) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Same rule as isAmediatekaTrialAvailable, using channeloneDaysTrial and the user's
     * isChanneloneTrialAvailable.
     */
    fun isChanneloneTrialAvailable(): Boolean {
        if (config.subs.channeloneDaysTrial > 0) {
            user?.let { user ->
                if (!user.isChanneloneTrialAvailable) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Same rule, using pkvsDaysTrial and the user's isPkvsTrialAvailable.
     */
    fun isPkvsTrialAvailable(): Boolean {
        if (config.subs.pkvsDaysTrial > 0) {
            user?.let { user ->
                if (!user.isPkvsTrialAvailable) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Same rule for the base subscription, using daysTrial and isTrialAvailable; it decides the
     * description of the PURCHASE_KINO_ACTION entry.
     */
    fun isTrialAvailable(): Boolean {
        if (config.subs.daysTrial > 0) {
            user?.let { user ->
                if (!user.isTrialAvailable) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Actions appear in this order: the unavailable notice or the subscription actions, then buy,
     * then rent, then login when signed out, and agreement always last.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The notice is disabled but still focusable, so it shows up in the list; its id 99999
        // matches no branch in onGuidedActionClicked, so clicking it does nothing.
        if (!enable1tv) {
            actions.add(
                    GuidedAction.Builder(activity)
                            .id(99999)
                            .focusable(true)
                            .enabled(false)
                            .title(getString(R.string.purchase_not_available))
                            .description(getString(R.string.purchase_payment_unavailable))
                            .build()
            )
        }
        if (enable1tv) {
            when (type) {
                // When a trial applies, the description uses the rent label with trial days and
                // price; otherwise it shows only the price, and the same pattern repeats for each
                // type below.
                PaymentTransaction.Type.pkvs -> {
                    actions.add(GuidedAction.Builder(activity)
                            .id(PURCHASE_PKVS_ACTION.toLong())
                            .focusable(true)
                            .title(getString(R.string.pay_purchase_subs_title))
                            .description(if (isPkvsTrialAvailable()) {
                                getString(R.string.pay_method_rent_label, settingsRepository.config.subs.pkvsDaysTrial, settingsRepository.config.subs.pkvsPrice)
                            } else {
                                getString(R.string.pay_subscription_default_price, settingsRepository.config.subs.pkvsPrice)
                            },)
                            .build())
                }
                PaymentTransaction.Type.channelone -> {
                    actions.add(GuidedAction.Builder(activity)
                            .id(PURCHASE_CHANNELONE_ACTION.toLong())
                            .focusable(true)
                            .title(getString(R.string.pay_purchase_subs_title))
                            .description(if (isChanneloneTrialAvailable()) {
                                getString(R.string.pay_method_rent_label, settingsRepository.config.subs.channeloneDaysTrial, settingsRepository.config.subs.channelonePrice)
                            } else {
                                getString(R.string.pay_subscription_default_price, settingsRepository.config.subs.channelonePrice)
                            },)
                            .build())
                }
                PaymentTransaction.Type.amediateka -> {
                    actions.add(GuidedAction.Builder(activity)
                            .id(PURCHASE_AMEDIATEKA_ACTION.toLong())
                            .focusable(true)
                            .title(getString(R.string.pay_purchase_subs_title))
                            .description(if (isAmediatekaTrialAvailable()) {
                                getString(R.string.pay_method_rent_label, settingsRepository.config.subs.amediaDaysTrial, settingsRepository.config.subs.amediaPrice)
                            } else {
                                getString(R.string.pay_subscription_default_price, settingsRepository.config.subs.amediaPrice)
                            },)
                            .build())
                }
                // amediateka_bundle offers two actions: the plain amediateka subscription at
                // amediaPrice and the bundle at amediaBundlePrice, both gated by the amediateka
                // trial check.
                PaymentTransaction.Type.amediateka_bundle -> {
                    actions.add(GuidedAction.Builder(activity)
                            .id(PURCHASE_AMEDIATEKA_ACTION.toLong())
                            .focusable(true)
                            .title(getString(R.string.pay_purchase_subs_title_amedia))
                            .description(if (isAmediatekaTrialAvailable()) {
                                getString(R.string.pay_method_rent_label, settingsRepository.config.subs.amediaDaysTrial, settingsRepository.config.subs.amediaPrice)
                            } else {
                                getString(R.string.pay_subscription_default_price, settingsRepository.config.subs.amediaPrice)
                            },)
                            .build())
                    actions.add(GuidedAction.Builder(activity)
                            .id(PURCHASE_BUNDLE_ACTION.toLong())
                            .focusable(true)
                            .title(getString(R.string.pay_purchase_subs_title_amediabundle))
                            .description(if (isAmediatekaTrialAvailable()) {
                                getString(R.string.pay_method_rent_label, settingsRepository.config.subs.amediaDaysTrial, settingsRepository.config.subs.amediaBundlePrice)
                            } else {
                                getString(R.string.pay_subscription_default_price, settingsRepository.config.subs.amediaBundlePrice)
                            },)
                            .build())
                }
                PaymentTransaction.Type.obsavel -> {
                    actions.add(GuidedAction.Builder(activity)
                            .id(PURCHASE_KINO_ACTION.toLong())
                            .focusable(true)
                            .title(getString(R.string.pay_purchase_subs_title))
                            .description(if (isTrialAvailable()) {
                                getString(R.string.pay_method_rent_label, settingsRepository.config.subs.daysTrial, settingsRepository.config.subs.basePrice)
                            } else {
                                getString(R.string.pay_subscription_default_price, settingsRepository.config.subs.basePrice)
                            },)
                            .build())
                }
                else -> {}
            }
        }
        if (enable1tv) {
            // Needs isBuyAvailable true and subsOnly exactly false; a null movie, purchase or
            // subsOnly hides the action.
            if (movie?.purchase?.isBuyAvailable == true && movie?.subsOnly == false) {
                actions.add(GuidedAction.Builder(activity)
                        .id(PURCHASE_BUY_ACTION.toLong())
                        .focusable(true)
                        .title(getString(R.string.action_buy_one, movie?.purchase?.buyPrice.toString()))
                        .description(getString(R.string.pay_purchase_buy_message))
                        .build())
            }
        }
        if (enable1tv) {
            if (movie?.purchase?.isRentAvailable == true && movie?.subsOnly == false) {
                actions.add(GuidedAction.Builder(activity)
                        .id(PURCHASE_RENT_ACTION.toLong())
                        .focusable(true)
                        .title(getString(R.string.action_rent_one, movie?.purchase?.rentPrice.toString()))
                        .description(if ((movie?.purchase?.watchHours ?: 0) > 0) {
                            getString(R.string.pay_purchase_rent_message, movie?.purchase?.rentDays,
                                    movie?.purchase?.watchHours, resources.getStringArray(R.array.hours_interval).get(StringUtils.getPlural(movie?.purchase?.watchHours ?: 0)))
                        } else {
                            getString(R.string.pay_purchase_rent_message_serials, movie?.purchase?.rentDays)
                        })
                        .build())
            }
        }
        // The title depends on whether type is a subscription type per
        // PaymentTransaction.isSubsType; clicking opens SignInKinoActivity.
        if (!userRepository.isObsavelAuthenticated()) {
            actions.add(
                    GuidedAction.Builder(activity)
                            .id(LOGIN_ACTION.toLong())
                            .focusable(true)
                            .title(if (PaymentTransaction.isSubsType(type)) {
                                getString(R.string.pay_options_already_bought)
                            } else {
                                getString(R.string.pay_options_already_bought_item)
                            })
                            .description(getString(R.string.sign_in))
                            .build()
            )
        }

        // The collector runs for the fragment's lifecycle scope. Each sign-in event restarts the
        // flow in SubscribeStepsActivity and finishes this activity, so the actions are rebuilt
        // for the now signed-in user.
        lifecycle.coroutineScope.launchWhenCreated {
            authViewModel.userRepository.authenticationEvent.collectLatest { result ->
                if (result.isSignIn) {
                    val context = requireContext()
                    context.startActivity(
                        Intent(context, SubscribeStepsActivity::class.java).apply {
                            putExtra("PAYMENT_TYPE", type)
                            // The original extras are merged after PAYMENT_TYPE, so a PAYMENT_TYPE
                            // key already present in them replaces the one put on the line above.
                            putExtras(requireActivity().intent.extras ?: bundleOf())
                        }
                    )
                    requireActivity().finish()
                }
            }
        }

        // Added unconditionally, so the list always has at least this entry, even when purchases
        // are disabled.
        actions.add(
            GuidedAction.Builder(activity)
                .id(AGREEMENT_ACTION.toLong())
                .focusable(true)
                .title(getString(R.string.about_dialog_agreement_title))
                .description(getString(R.string.about_dialog_label_obsavel))
                .build()
        )
    }

    /**
     * Inflates the stock leanback guided-step background and hands it to setBackground together
     * with the default background image address; a null inflate result is returned without that
     * call.
     */
    override fun onCreateBackgroundView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val backgroundView = inflater.inflate(androidx.leanback.R.layout.lb_guidedstep_background, container, false)
        backgroundView?.let { setBackground(this, "https://static.media.example/images/tv_android_bg_default.png", it) }
        return backgroundView
    }

    /**
     * Each case builds a guidance with title and body only; the description and icon are null.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // Amediateka and its bundle share one guidance text. Unlisted types use the obsavel text.
        return when (type) {
            PaymentTransaction.Type.pkvs -> {
                val title = getString(R.string.purchase_pkvs_title)
                val body = getString(R.string.purchase_pkvs_message)
                GuidanceStylist.Guidance(title, body, null, null)
            }
            PaymentTransaction.Type.channelone -> {
                val title = getString(R.string.purchase_channelone_title)
                val body = getString(R.string.purchase_channelone_message)
                GuidanceStylist.Guidance(title, body, null, null)
            }
            PaymentTransaction.Type.amediateka, PaymentTransaction.Type.amediateka_bundle -> {
                val title = getString(R.string.movie_detail_subs_button)
                val body = getString(R.string.purchase_trial_amediateka_message)
                GuidanceStylist.Guidance(title, body, null, null)
            }
            PaymentTransaction.Type.obsavel -> {
                val title = getString(R.string.movie_detail_subs_button)
                val body = getString(R.string.purchase_trial_message)
                GuidanceStylist.Guidance(title, body, null, null)
            }
            PaymentTransaction.Type.one_item_rent -> {
                // For one_item_rent the title is the movie's own name, which requires both the
                // movie and its name to be non-null here.
                val title = movie!!.name!!
                val body = getString(R.string.pay_purchase_options)
                GuidanceStylist.Guidance(title, body, null, null)
            }
            else -> {
                val title = getString(R.string.movie_detail_subs_button)
                val body = getString(R.string.purchase_trial_message)
                GuidanceStylist.Guidance(title, body, null, null)
            }
        }
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        // Supplies the custom stylist used to lay out the guidance set up in onCreateGuidance.
        return CustomGuidanceStylist(0)
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // The trial variants are picked unless the user's flag is exactly false, the same rule the
        // existing note explains for PURCHASE_KINO_ACTION; a null user therefore always leads to a
        // trial type. Unmatched ids give NO_TYPE.
        val payType = when {
            action.id.toInt() == PURCHASE_RENT_ACTION -> PaymentTransaction.Type.one_item_rent
            action.id.toInt() == PURCHASE_BUY_ACTION -> PaymentTransaction.Type.one_item_buy
            action.id.toInt() == PURCHASE_KINO_ACTION -> {
                // Only an explicit false picks the paid type. A null user or a true flag both lead
                // to the trial type. For example, a signed-out user who taps the subscription
                // action gets trial_7, not obsavel.
                if (userRepository.userDataStorage.user?.isTrialAvailable == false) {
                    PaymentTransaction.Type.obsavel
                } else {
                    PaymentTransaction.Type.trial_7
                }
            }
            action.id.toInt() == PURCHASE_AMEDIATEKA_ACTION -> {
                if (userRepository.userDataStorage.user?.isAmediaTrialAvailable == false) {
                    PaymentTransaction.Type.amediateka
                } else {
                    PaymentTransaction.Type.amediateka_trial_7
                }
            }
            action.id.toInt() == PURCHASE_BUNDLE_ACTION -> {
                if (userRepository.userDataStorage.user?.isAmediaTrialAvailable == false) {
                    PaymentTransaction.Type.amediateka_bundle
                } else {
                    PaymentTransaction.Type.amediateka_bundle_trial_7
                }
            }
            action.id.toInt() == PURCHASE_PKVS_ACTION -> {
                if (userRepository.userDataStorage.user?.isPkvsTrialAvailable == false) {
                    PaymentTransaction.Type.pkvs
                } else {
                    PaymentTransaction.Type.pkvs_trial
                }
            }
            action.id.toInt() == PURCHASE_CHANNELONE_ACTION -> {
                if (userRepository.userDataStorage.user?.isChanneloneTrialAvailable == false) {
                    PaymentTransaction.Type.channelone
                } else {
                    PaymentTransaction.Type.channelone_trial
                }
            }
            else -> PaymentTransaction.Type.NO_TYPE
        }
        // Both branches finish this activity and forward the same three extras plus PAYMENT_TYPE;
        // only the target differs, with ChoosePaymentStepActivity for a stored user and
        // PurchaseStepsActivity when no user is stored.
        if (payType != PaymentTransaction.Type.NO_TYPE) {
            if (userRepository.userDataStorage.user != null) {
                requireActivity().finish()
                val context = requireContext()
                // Reading movie?.id here loads the movie if nothing has loaded it yet.
                val bundle = bundleOf(
                    "background" to "https://static.media.example/images/tv_android_bg_default.png",
                    "id" to movie?.id,
                    "channel" to buyChannel
                )
                context.startActivity(Intent(context, ChoosePaymentStepActivity::class.java).apply {
                    putExtra("PAYMENT_TYPE", payType)
                    putExtras(bundle)
                })
            } else {
                requireActivity().finish()
                val context = requireContext()
                val bundle = bundleOf(
                    "background" to "https://static.media.example/images/tv_android_bg_default.png",
                    "id" to movie?.id,
                    "channel" to buyChannel
                )
                context.startActivity(Intent(context, PurchaseStepsActivity::class.java).apply {
                    putExtra("PAYMENT_TYPE", payType)
                    putExtras(bundle)
                })
            }
        } else {
            // Only the agreement and login ids do anything here; any other id, such as the
            // disabled notice, is ignored.
            when (action.id.toInt()) {
                AGREEMENT_ACTION -> {
                    lifecycle.coroutineScope.launch {
                        // The terms dialog appears only on success with non-blank text; a failure
                        // or an empty text leaves the screen unchanged.
                        kinoTvApi.loadTos().onSuccess {
                            val tos = it.tos
                            if (!tos.isNullOrBlank()){
                                DialogBuilder.showLegalDialog(requireActivity(), tos, true)
                            }
                        }
                    }
                }
                // Opens sign-in with the default background and finishes this step; the flow comes
                // back through SubscribeStepsActivity via the authentication collector.
                LOGIN_ACTION -> {
                    startActivity(Intent(activity, SignInKinoActivity::class.java).apply {
                        putExtra("background", "https://static.media.example/images/tv_android_bg_default.png")
                    })
                    requireActivity().finish()
                }
            }
        }
    }

    /**
     * Applies the subscribe guided-step theme to this fragment.
     */
    override fun onProvideTheme(): Int = R.style.AppTheme_GuidedStep_Subscribe
}
