/*
 * Lets the user pick how to pay for a movie, a subscription or a channel inside a Leanback guided
 * step, then runs the chosen payment. onCreateGuidance reads the launching intent, loads the movie
 * and works out the PaymentTransaction.Type; onCreateActions builds the method list;
 * onGuidedActionClicked sends each action down its own path. Those paths are Google Play in-app
 * billing, the card entry screen, a return to the previous step, or PaymentViewModel.buy for
 * methods that come from the view model. Success on any path sets RESULT_OK on the host activity
 * and finishes it, so the caller only has to watch that result.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidanceStylist.Guidance
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import ru.obsavel.android.dao.MovieRepository
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.dao.model.kino.Movie
import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.model.kino.PaymentTransaction.Method
import ru.obsavel.android.dao.model.kino.PaymentTransaction.Type
import ru.obsavel.android.dao.model.kino.User
import ru.obsavel.android.dao.sber.data.AcceptPayResponse
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.modules.base.AppComponent
import ru.obsavel.android.modules.billing.InAppBillingActivity
import ru.obsavel.android.modules.billing.PurchaseHelper
import ru.obsavel.android.task.Interactor
import ru.obsavel.android.tv.App
import ru.obsavel.android.tv.BuildConfig
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.loader.ChannelStartJob
import ru.obsavel.android.tv.ui.activity.SignInStepsActivity
import ru.obsavel.android.tv.ui.dialog.ProcessDialog
import ru.obsavel.android.tv.ui.fragment.EnterCreditCardActivity
import ru.obsavel.android.util.Log

@AndroidEntryPoint
class ChoosePaymentStepFragment : Hilt_ChoosePaymentStepFragment() {
    @Inject
    lateinit var appComponent: AppComponent

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var movieRepository: MovieRepository

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts,
     * which the Activity Result API requires. It handles the card entry screen started for action
     * id 2. If that screen returns RESULT_OK, all guided steps are closed and its optional "toast"
     * extra is shown. Any other result code leaves this step on screen.
     */
    private val purchaseLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            finishGuidedStepSupportFragments()
            if (it.data?.getStringExtra("toast") != null) {
                Toast.makeText(
                    requireContext(),
                    it.data?.getStringExtra("toast"),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    /**
     * Both view models are scoped to this fragment: payMethods feeds onCreateActions and buy runs
     * the view-model payment methods, while authViewModel is only used to log in with a token
     * returned by a payment.
     */
    internal val paymentViewModel by viewModels<PaymentViewModel>()
    internal val authViewModel by viewModels<AuthViewModel>()

    /**
     * Stays null until onCreateGuidance runs; onGuidedActionClicked dereferences it with !!, so it
     * relies on guidance having been built first.
     */
    internal var type: PaymentTransaction.Type? = null
    internal var subs = false
    internal var bundle = false
    private var rent = false
    private var paymentProcessDialog: ProcessDialog? = null

    internal var movie: MovieDetail? = null
    /**
     * Copied from settingsRepository.msisdn in onCreateGuidance and passed with !! to the in-app
     * purchase and the card screen, so both paths need a stored number.
     */
    internal var msisdn: String? = null

    private var card: User.PayCard? = null
    private var phone: String? = null
    /**
     * Zero means no channel; a nonzero value starts ChannelStartJob after a successful view-model
     * payment and stands in for the id when there is no movie.
     */
    internal var channel = 0

    // Card payments are not offered on the sberbox flavor
    private val isBankCardPayEnabled: Boolean
        get() {
            // A null paymentSettings counts as disabled, because the null-safe call yields null
            // and null is not equal to true.
            return settingsRepository.paymentSettings?.androidCard == true &&
                !BuildConfig.FLAVOR.contains("sberbox")
        }

    /**
     * Same rule as card payments: only an explicit true in paymentSettings enables Google Play
     * billing, and a null value hides it.
     */
    private val isGooglePlayPayEnabled: Boolean
        get() {
            return settingsRepository.paymentSettings?.androidInapp == true
        }

    override fun onCreateBackgroundView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A "movie.bckg" extra is the background image URL; without it a fixed fallback image is
        // loaded instead.
        val backgroundUrl = requireActivity().intent.getStringExtra("movie.bckg")
        val view = super.onCreateBackgroundView(inflater, container, savedInstanceState)
        if (backgroundUrl != null) {
            // Loaded as a centre-cropped bitmap so it can be wrapped in a BitmapDrawable and
            // tinted. onLoadCleared does nothing, so the last background stays in place after
            // Glide clears the request.
            Glide.with(this).asBitmap().load(backgroundUrl).centerCrop().into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?,
                ) {
                    val bitmapDrawable = BitmapDrawable(resources, resource)
                    view.background = bitmapDrawable
                    // SRC_ATOP paints the Leanback playback-background colour over the image's own
                    // pixels, which darkens it so the guidance text stays readable.
                    view.background.setColorFilter(
                        PorterDuffColorFilter(
                            ContextCompat.getColor(
                                requireActivity(),
                                R.color.lb_playback_controls_background_light,
                            ),
                            PorterDuff.Mode.SRC_ATOP,
                        ),
                    )
                }

                override fun onLoadCleared(placeholder: Drawable?) = Unit
            })
        } else {
            // The error drawable means a failed download still gives a background: onLoadFailed
            // below puts app_bg on the view, and it gets no tint.
            Glide.with(this).asBitmap().load("https://static.media.example/images/pkvs_background_android_tv.jpg").error(R.drawable.app_bg).centerCrop()
                .into(object : CustomTarget<Bitmap?>() {
                    override fun onResourceReady(
                        src: Bitmap,
                        transition: Transition<in Bitmap?>?,
                    ) {
                        val bitmapDrawable = BitmapDrawable(resources, src)
                        view.background = bitmapDrawable
                        view.background.setColorFilter(
                            PorterDuffColorFilter(
                                ContextCompat.getColor(
                                    requireActivity(),
                                    R.color.lb_playback_controls_background_light,
                                ),
                                PorterDuff.Mode.SRC_ATOP,
                            ),
                        )
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        view.background = errorDrawable
                    }

                    override fun onLoadCleared(placeholder: Drawable?) = Unit
                })
        }
        return view
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // A missing "movie_id" extra gives 0, which is passed to the repository as it stands.
        val movieId = requireActivity().intent.getIntExtra("movie_id", 0)
        subs = requireActivity().intent.getBooleanExtra("subs", false)
        // runBlocking suspends nothing here; it holds this call until the repository returns, so
        // movie is set before trial and type are worked out below.
        movie = runBlocking {
            movieRepository.movieItem(
                movieId,
                MovieDetail(),
            )
        }

        rent = requireActivity().intent.getBooleanExtra("rent", false)
        channel = requireActivity().intent.getIntExtra("channel", 0)
        bundle = requireActivity().intent.getBooleanExtra("bundle", false)

        msisdn = settingsRepository.msisdn

        // Computed once from the loaded movie and the current user, and reused by every trial
        // branch of the type selection.
        val trial = isTrialAvailable(movie)

        // Chooses the transaction type from what the movie allows and the intent flags. Example: a
        // movie with subs available and isAmedia, bundle=true and a trial available gives
        // amediateka_bundle_trial_7. A subs movie that is not Amedia and has rent available, with
        // subs=false and rent=true, gives one_item_rent. A null movie gives pkvs_trial when the
        // user may take the trial, otherwise pkvs.
        type = if (movie != null) {
            if (movie!!.purchase.isSubsAvailable) {
                if (movie!!.purchase.isAmedia) {
                    if (bundle) {
                        if (trial) {
                            Type.amediateka_bundle_trial_7
                        } else {
                            Type.amediateka_bundle
                        }
                    } else if (trial) {
                        Type.amediateka_trial_7
                    } else {
                        Type.amediateka
                    }
                } else if (movie!!.purchase.isRentAvailable) {
                    if (subs) {
                        if (trial) {
                            Type.trial_7
                        } else {
                            Type.subs_default
                        }
                    } else if (rent) {
                        Type.one_item_rent
                    } else {
                        Type.one_item_buy
                    }
                } else if (movie!!.purchase.isBuyAvailable) {
                    if (subs) {
                        if (trial) {
                            Type.trial_7
                        } else {
                            Type.subs_default
                        }
                    } else if (rent) {
                        Type.one_item_rent
                    } else {
                        Type.one_item_buy
                    }
                } else if (trial) {
                    Type.trial_7
                } else {
                    Type.subs_default
                }
            } else if (movie != null) {
                if (rent) {
                    Type.one_item_rent
                } else {
                    Type.one_item_buy
                }
            } else if (trial) {
                Type.pkvs_trial
            } else {
                Type.pkvs
            }
        } else if (movie != null) {
            if (rent) {
                Type.one_item_rent
            } else {
                Type.one_item_buy
            }
        } else if (trial) {
            Type.pkvs_trial
        } else {
            Type.pkvs
        }

        // Created once per fragment; showLoading and hideLoading toggle it, and onDestroy
        // dismisses it.
        paymentProcessDialog = ProcessDialog(requireActivity(), getString(R.string.purchase_dialog_process))
        phone = settingsRepository.msisdn
        Log.d("phone $phone, type $type")

        // Single-item types use the movie's name as the title, with !! on both movie and name, so
        // those types need a loaded movie that has a name. Subscription and Amedia types share the
        // subscription button text, plain pkvs gets its own title, and every other type, trials
        // included, falls to the subscription text.
        return when (type) {
            Type.one_item_rent -> Guidance(
                movie!!.name!!,
                getString(R.string.purchase_methods),
                null,
                null,
            )

            Type.one_item_buy -> Guidance(
                movie!!.name!!,
                getString(R.string.purchase_methods),
                null,
                null,
            )

            Type.subs_default -> Guidance(
                getString(R.string.movie_detail_subs_button),
                getString(R.string.purchase_methods),
                null,
                null,
            )

            Type.amediateka, Type.amediateka_bundle -> Guidance(
                getString(R.string.movie_detail_subs_button),
                getString(R.string.purchase_methods),
                null,
                null,
            )

            Type.pkvs -> Guidance(
                getString(R.string.purchase_trial_pkvs_title),
                getString(R.string.purchase_methods),
                null,
                null,
            )

            else -> Guidance(
                getString(R.string.movie_detail_subs_button),
                getString(R.string.purchase_methods),
                null,
                null,
            )
        }
    }

    /**
     * Actions appear in insertion order: view-model methods first, then the card action with id 2,
     * then the Google Play action with id 3.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        paymentViewModel.payMethods.forEach {
            // Each pay method must carry a presenter; its id becomes the action id, and
            // onGuidedActionClicked later passes that id to buy().
            val presenter = it.payPresenter!!
            val action = GuidedAction.Builder(activity)
                .id(presenter.id)
                .title(presenter.methodName)
                .icon(presenter.iconId)
                .description(presenter.description)
                .build()
            actions.add(action)
        }

        if (isBankCardPayEnabled) {
            // A saved card is used only when the user lists card among their pay methods;
            // otherwise card stays null and the new-card action is shown.
            card = if (settingsRepository.user != null && settingsRepository.user!!.payMethods.contains(Method.card.toString())) {
                settingsRepository.user!!.payCard
            } else {
                null
            }

            // Both variants share id 2, so the click handler opens the same card screen whether or
            // not a card is saved; only the title and description differ.
            if (card?.number != null) {
                val yourCardAction = GuidedAction.Builder(activity)
                    .id(2)
                    .title(resources.getString(R.string.pay_method_card))
                    .icon(R.drawable.ic_card_margin)
                    .description(R.string.pay_method_card_desc)
                    .build()
                actions.add(yourCardAction)
            } else {
                val newCardAction = GuidedAction.Builder(activity)
                    .id(2)
                    .title(resources.getString(R.string.pay_method_card_new))
                    .icon(R.drawable.ic_card_margin)
                    .description(R.string.pay_method_card_new_desc)
                    .build()
                actions.add(newCardAction)
            }
        }

        // Needs both the gms boolean resource and the server setting; either one being false hides
        // the in-app option.
        if (resources.getBoolean(R.bool.gms) && isGooglePlayPayEnabled) {
            val cardAction = GuidedAction.Builder(activity)
                .id(3)
                .title(resources.getString(R.string.pay_method_inapp))
                .icon(R.drawable.ic_google_play_margin)
                .description(R.string.pay_method_inapp_desc)
                .build()
            actions.add(cardAction)
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Worked out on every click, whatever the action, from the movie and the type, and type!!
        // fails if guidance was never built.
        val inappId = PurchaseHelper.getInappId(movie, type!!)
        if (action.id == 3L) {
            Log.d("initialize purchase: inapp_id=  $inappId / " +
                " method=$type")

            object : Interactor<PaymentTransaction>() {
                // Runs the server-side createPurchase with the inapp method before billing starts;
                // the transaction id it returns is handed to the billing screen.
                override fun onTask(): PaymentTransaction = App.getApiClient(requireActivity()).createPurchase(
                    movie?.id,
                    msisdn!!,
                    PaymentTransaction.Method.inapp,
                    type!!,
                    inappId,
                    false,
                    movie?.purchase,
                )

                override fun onFailure(e: Exception?) {
                    if (e is ApiException) {
                        when (e.code) {
                            // ApiException codes 10 and 11 close this flow with RESULT_OK and open
                            // SignInStepsActivity with the same movie id and channel.
                            10, 11 -> {
                                requireActivity().setResult(RESULT_OK)
                                requireActivity().finish()
                                val intent = Intent(activity, SignInStepsActivity::class.java)
                                intent.putExtra("movie_id", movie?.id)
                                intent.putExtra("channel", channel)
                                startActivity(intent)
                            }
                        }
                    }
                    // Runs for every failure, including the 10/11 case after sign-in has been
                    // started, so the error message is always shown.
                    Toast.makeText(activity, e?.message, Toast.LENGTH_LONG).show()
                }

                override fun onSuccess(response: PaymentTransaction) {
                    settingsRepository.msisdn = msisdn
                    // Only one_item_rent is marked non-repeatable; every other type, subscriptions
                    // included, is repeatable. A null inappId becomes an empty SKU.
                    startActivity(
                        InAppBillingActivity.createIntent(
                            activity = requireActivity(),
                            sku = inappId ?: "",
                            purchaseTransactionId = response.id,
                            repeatable = type != Type.one_item_rent,
                            channel = channel,
                        ),
                    )

                    // The success text goes back in the "toast" extra for the caller to show,
                    // since this activity finishes straight away.
                    val intent = Intent()
                    intent.putExtra(
                        "toast",
                        if (PaymentTransaction.isSubsType(type!!)) {
                            getString(R.string.pay_subs_success)
                        } else {
                            getString(R.string.pay_purchase_success)
                        },
                    )
                    requireActivity().setResult(RESULT_OK, intent)
                    requireActivity().finish()
                }
            }.execute()
        } else if (action.id == 2L) {
            // Passes the background URL, channel, phone number, payment type and movie id on to
            // the card screen, which then runs the payment itself.
            val intent = Intent(requireContext(), EnterCreditCardActivity::class.java)
            intent.putExtra("movie.bckg", requireActivity().intent.getStringExtra("movie.bckg"))
            intent.putExtra("channel", channel)
            intent.putExtra("msisdn", msisdn!!)
            intent.putExtra("movie.payment", type)
            intent.putExtra("movie_id", movie?.id)
            purchaseLauncher.launch(intent)
        } else if (action.id == 1L) {
            requireFragmentManager().popBackStack()
        } else {
            // A channel purchase has no movie, so the channel number is passed as the id instead.
            val movieId = movie?.id ?: channel
            lifecycleScope.launch {
                // The block runs while the lifecycle is at least CREATED and is cancelled when it
                // falls below. collectLatest drops the handling of an older status as soon as a
                // newer one arrives.
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    paymentViewModel.buy(movieId, action.id, type!!).collectLatest { status ->
                        when (status) {
                            is LoadStatus.Failure -> {
                                // Codes 13 and 17 get specific messages and code 15 shows nothing.
                                // Any other ApiException gets the common error text, and a non-API
                                // exception shows its own message.
                                val message = when ((status.exception as? ApiException)?.code) {
                                    13 -> getString(R.string.pay_error_trial_not_available_message)
                                    17 -> getString(R.string.pay_error_sms_not_availble_message)
                                    15 -> null
                                    else -> if (status.exception is ApiException) {
                                        getString(R.string.error_common)
                                    } else {
                                        status.exception.message
                                    }
                                }
                                if (message != null) {
                                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                                }

                                hideLoading()
                            }
                            is LoadStatus.Loading -> {
                                showLoading()
                            }
                            is LoadStatus.Success -> {
                                // A payment that returns AcceptPayResponse carries an access
                                // token, which is used to log the user in before the result is
                                // reported.
                                if (status.data is AcceptPayResponse) {
                                    authViewModel.loginByToken(AccessToken((status.data as AcceptPayResponse).accessToken))
                                }
                                if (channel != 0) {
                                    ChannelStartJob().execute(activity, channel) {
                                    }
                                }
                                Toast.makeText(
                                    activity,
                                    if (PaymentTransaction.isSubsType(type!!)) {
                                        getString(R.string.pay_subs_success)
                                    } else {
                                        getString(R.string.pay_purchase_success)
                                    },
                                    Toast.LENGTH_SHORT,
                                ).show()
                                // Sets RESULT_OK for the caller, then closes the activity with its
                                // transition, hides the dialog and pops the guided steps.
                                requireActivity().setResult(RESULT_OK)
                                requireActivity().finishAfterTransition()
                                hideLoading()
                                finishGuidedStepSupportFragments()
                                requireFragmentManager().popBackStack()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With no signed-in user a trial always counts as available. With a movie, the subs trial flag
     * applies only to the subs group and the Amedia flag only to the amediateka group, so a movie
     * in any other group with a known user gives false. With no movie, the pkvs trial flag
     * decides.
     */
    private fun isTrialAvailable(movie: MovieDetail?): Boolean {
        return if (movie == null) {
            settingsRepository.user == null || settingsRepository.user!!.isPkvsTrialAvailable
        } else {
            settingsRepository.user == null ||
                (settingsRepository.user!!.isTrialAvailable && movie.group == Movie.Group.subs) ||
                (settingsRepository.user!!.isAmediaTrialAvailable && movie.group == Movie.Group.amediateka)
        }
    }

    /**
     * Switches to the main thread because the dialog is a view, while the caller may be collecting
     * on another dispatcher.
     */
    suspend fun showLoading() {
        withContext(Dispatchers.Main) {
            paymentProcessDialog?.show()
        }
    }

    /**
     * hide() keeps the dialog so a later Loading status can show it again; dismiss() happens only
     * in onDestroy.
     */
    suspend fun hideLoading() {
        withContext(Dispatchers.Main) {
            paymentProcessDialog?.hide()
        }
    }

    override fun onDestroy() {
        // Dismissed and cleared before super.onDestroy so the dialog does not outlive the activity
        // window it was built with.
        paymentProcessDialog?.dismiss()
        paymentProcessDialog = null
        super.onDestroy()
    }

    /**
     * Returning false here is what the Leanback guided step is given for focus.
     */
    override fun getFocus(): Boolean = false

    /**
     * Uses the same guided-step theme as the sign-in steps, so this screen looks like that flow.
     */
    override fun onProvideTheme() = R.style.AppTheme_GuidedStep_SignIn
}
