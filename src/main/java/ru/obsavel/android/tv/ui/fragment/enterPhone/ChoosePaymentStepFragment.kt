/*
 * Runs the payment-method step of a Leanback guided flow for a movie purchase, rental or
 * subscription. The step lists the pay methods from PaymentViewModel that permit the current type,
 * plus a Google Play in-app action when it is enabled. A click either starts the purchase at once
 * or stores the method in pendingMethodId, opens phone entry and resumes when the "phone_ready"
 * result arrives. startBuyForMethod collects a BuyFlowCollector in lifecycleScope and keeps that
 * job in paymentJob, which the QR and waiting dialogs cancel when they are cancelled.
 * handlePaymentSuccess restores or creates a login, reports revenue and runs successPayEnd, which
 * closes the activity.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone

import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidanceStylist.Guidance
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.obsavel.android.UserRepository
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.MovieRepository
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.kino.CheckOrderIdQr
import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.dao.model.kino.PaymentTransaction.Type
import ru.obsavel.android.dao.model.kino.PaymentTransaction.Type.*
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.dao.util.typeArg
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.loader.execute
import ru.obsavel.android.tv.ui.dialog.ProcessDialog
import ru.obsavel.android.tv.ui.fragment.EnterCreditCardActivity
import ru.obsavel.android.tv.ui.fragment.channels.ChannelViewModel
import ru.obsavel.android.tv.ui.fragment.guideStep.PaymentViewModel
import ru.obsavel.android.tv.ui.fragment.guideStep.PurchaseEnterPhoneFragment
import ru.obsavel.android.tv.ui.fragment.guideStep.SubscribeStepFragmentKt.setBackground
import ru.obsavel.android.tv.ui.util.PaymentGuidanceStylist
import ru.obsavel.android.tv.util.analytics.AppMetricaRevenueService
import ru.obsavel.android.tv.util.analytics.PaymentRevenueParams

@StabilityInferred(parameters = 0)
@AndroidEntryPoint
class ChoosePaymentStepFragment : Hilt_ChoosePaymentStepFragment() {
  /**
   * Background image extra for onCreateBackgroundView; it falls back to an empty string when the
   * intent lacks it.
   */
  private val background by lazy { requireActivity().intent.getStringExtra("background") ?: "" }
  private val channelViewModel: ChannelViewModel by viewModels()

  /**
   * Purchase type that picks the guidance title, the channel sent with a purchase, the price and
   * the success message.
   */
  val type: Type by typeArg()

  /**
   * Holds the most recent purchase coroutine. A new startBuyForMethod call replaces the reference
   * without cancelling the earlier job.
   */
  private var paymentJob: Job? = null

  var movie: MovieDetail? = null
  private var msisdn: String? = null
  private var paymentAlert: AlertDialog? = null
  private var paymentProcessDialog: ProcessDialog? = null
  private var waitingOrderDialog: AlertDialog? = null
  /**
   * Method chosen before a phone number was available. INVALID_PENDING_METHOD_ID means none is
   * waiting, and the value survives recreation through onSaveInstanceState.
   */
  private var pendingMethodId: Long = INVALID_PENDING_METHOD_ID

  fun hasPendingMethod(): Boolean = pendingMethodId != INVALID_PENDING_METHOD_ID

  @Inject
  lateinit var movieRepository: MovieRepository

  @Inject
  lateinit var settingsRepository: SettingsRepository

  val paymentViewModel: PaymentViewModel by viewModels()

  val buyChannel by lazy { requireActivity().intent.getStringExtra("channel") }

  @Inject
  lateinit var appConfig: AppConfig

  @Inject
  lateinit var userRepository: UserRepository

  @Inject
  lateinit var appMetricaRevenueService: AppMetricaRevenueService

  /**
   * The process dialog is built on the activity in onCreateGuidance, so it is dismissed here and
   * the reference is dropped.
   */
  override fun onDestroy() {
    paymentProcessDialog?.dismiss()
    paymentProcessDialog = null
    super.onDestroy()
  }

  override fun onProvideTheme(): Int {
    return R.style.AppTheme_GuidedStep_SignIn
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // When the user is authenticated, the listener only refreshes msisdn, keeping the old value if
    // the bundle has none, and never resumes a pending method. Otherwise msisdn is replaced only
    // by a non-empty number, and any pending method is started.
    parentFragmentManager.setFragmentResultListener(
      "phone_ready",
      viewLifecycleOwner,
    ) { _, bundle ->
      if (settingsRepository.isAuthenticated()) {
        msisdn = bundle.getString("msisdn") ?: msisdn
        return@setFragmentResultListener
      }

      val newMsisdn = bundle.getString("msisdn")
      if (!newMsisdn.isNullOrEmpty()) {
        msisdn = newMsisdn
      }

      if (hasPendingMethod()) {
        val pendingId = pendingMethodId
        // The pending id is cleared before the purchase starts, so a repeated "phone_ready" result
        // cannot launch the same method twice.
        pendingMethodId = INVALID_PENDING_METHOD_ID
        val method = pendingId
        startBuyForMethod(method)
      }
    }
  }

  override fun onGuidedActionClicked(action: GuidedAction) {
    // Action 1 closes this step
    if (action.id == 1L) {
      pendingMethodId = INVALID_PENDING_METHOD_ID
      parentFragmentManager.popBackStack()
      return
    }

    // Action 3 is the Google Play in-app purchase, it needs no phone number
    if (action.id == 3L) {
      startBuyForMethod(action.id)
      return
    }

    val methodId = action.id
    // Without a obsavel session the chosen method is remembered and the phone entry step is
    // opened. The purchase resumes from the phone_ready listener.
    if (userRepository.isObsavelAuthenticated()) {
      startBuyForMethod(methodId)
      return
    }

    // The id is kept so the phone_ready listener can start this method once a number is entered.
    pendingMethodId = methodId
    // The phone step is added over the whole content view, and this fragment stays underneath to
    // receive its result.
    GuidedStepSupportFragment.add(
      parentFragmentManager,
      PurchaseEnterPhoneFragment(),
      android.R.id.content,
    )
  }

  override fun onCreateGuidanceStylist(): GuidanceStylist {
    return PaymentGuidanceStylist()
  }

  override fun onCreateBackgroundView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    val view: View? = inflater.inflate(androidx.leanback.R.layout.lb_guidedstep_background, container, false)
    view?.let { setBackground(this, background, it) }
    return view
  }

  /**
   * Runs before the actions are built. It loads the movie synchronously on the calling thread with
   * runBlocking, seeds msisdn from the stored number, restores a pending method and creates the
   * loading dialog. The buy and rent branches use movie!!, so they throw if the repository returns
   * null.
   */
  override fun onCreateGuidance(savedInstanceState: Bundle?): Guidance {
    val movieId = requireActivity().intent.getIntExtra("id", 0)
    this.movie = runBlocking { movieRepository.movieItem(movieId) }
    msisdn = userRepository.userDataStorage.currentNumber

    // A saved value of INVALID_PENDING_METHOD_ID is ignored, so a pending id already set is never
    // overwritten with "none".
    savedInstanceState?.getLong(STATE_PENDING_METHOD_ID, INVALID_PENDING_METHOD_ID)
      ?.takeIf { it != INVALID_PENDING_METHOD_ID }
      ?.let { pendingMethodId = it }

    paymentProcessDialog = ProcessDialog(requireActivity(), getString(R.string.purchase_dialog_process))

    // Only the title changes with the type; every branch uses the same purchase_methods
    // description.
    return when (type) {
      one_item_buy,
      one_item_rent -> {
        Guidance(
          movie!!.name,
          getString(R.string.purchase_methods),
          null,
          null,
        )
      }

      amediateka,
      amediateka_bundle,
      obsavel,
      trial_7 -> {
        Guidance(
          getString(R.string.movie_detail_subs_button),
          getString(R.string.purchase_methods),
          null,
          null,
        )
      }

      pkvs,
      pkvs_trial -> {
        Guidance(
          getString(R.string.purchase_pkvs_title),
          getString(R.string.purchase_methods),
          null,
          null,
        )
      }

      channelone,
      channelone_trial -> {
        Guidance(
          getString(R.string.purchase_channelone_title),
          getString(R.string.purchase_methods),
          null,
          null,
        )
      }
      else -> {
        Guidance(
          getString(R.string.movie_detail_subs_button),
          getString(R.string.purchase_methods),
          null,
          null,
        )
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // The key is written only when a method is pending, and a missing key reads back as the
    // invalid marker.
    if (hasPendingMethod()) {
      outState.putLong(STATE_PENDING_METHOD_ID, pendingMethodId)
    }
  }

  /**
   * The method is looked up by presenter id. If nothing matches, the block returns before the
   * loader is shown. This also applies to id 3, which proceeds only when a pay method carries that
   * presenter id. repeatOnLifecycle(CREATED) keeps the collection alive until the fragment is
   * destroyed.
   */
  fun startBuyForMethod(methodId: Long) {
    // Captured when the call is made, so it is null if the movie did not load.
    val movieId = movie?.id
    paymentJob = lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.CREATED) {
        val method = paymentViewModel.payMethods.firstOrNull { it.payPresenter?.id == methodId }
        val payPresenter = method?.payPresenter ?: return@repeatOnLifecycle
        showLoading()
        // Subscriptions need a phone number. Without one the loader is hidden and nothing is sent.
        // Amediateka types always use the "amedia" channel, pkvs and channelone their own; the
        // others use the "channel" extra.
        val channel = when (type) {
          one_item_buy,
          one_item_rent -> buyChannel.toString()

          amediateka,
          amediateka_bundle,
          obsavel,
          trial_7,
          pkvs,
          pkvs_trial,
          channelone,
          channelone_trial -> {
            if (msisdn.isNullOrEmpty()) {
              hideLoading()
              return@repeatOnLifecycle
            }
            when (type) {
              amediateka, amediateka_bundle -> "amedia"
              pkvs, pkvs_trial -> "pkvs"
              channelone, channelone_trial -> "channelone"
              else -> buyChannel.toString()
            }
          }
          else -> {
            // Types outside both lists throw IllegalAccessException inside the launched coroutine,
            // and this method does not catch it.
            throw IllegalAccessException()
          }
        }
        // The statuses of the purchase flow (QR code, bank order, success, card entry, errors)
        // come back to this fragment through BuyStatusHandler.
        BuyFlowCollector(this@ChoosePaymentStepFragment, movieId, methodId, channel).collect()
      }
    }
  }

  /**
   * Buy and rent read the movie's own prices, so a rentPrice of 199 gives 199.0. A subscription
   * type uses the movie's subsPrice only when it is above 0. Otherwise it uses the config price
   * for that family; for example, pkvs_trial with subsPrice 0 returns subs.pkvsPrice.
   * Non-subscription types other than buy and rent return null.
   */
  fun priceFor(type: Type, movie: MovieDetail?): Double? {
    val purchase = movie?.purchase
    return when (type) {
      one_item_buy -> purchase?.buyPrice?.toDouble()
      one_item_rent -> purchase?.rentPrice?.toDouble()
      else -> {
        if (!PaymentTransaction.isSubsType(type)) return null
        if (purchase != null && purchase.subsPrice > 0) return purchase.subsPrice.toDouble()
        val subs = settingsRepository.getConfig().subs
        when (type) {
          obsavel,
          trial_7 -> subs.basePrice.toDouble()
          amediateka,
          amediateka_trial_7 -> subs.amediaPrice.toDouble()
          amediateka_bundle,
          amediateka_bundle_trial_7 -> subs.amediaBundlePrice.toDouble()
          pkvs,
          pkvs_trial -> subs.pkvsPrice.toDouble()
          channelone,
          channelone_trial -> subs.channelonePrice.toDouble()
          else -> null
        }
      }
    }
  }

  suspend fun handlePaymentSuccess(
    transactionId: String?,
    type: Type,
    movie: MovieDetail?,
    accessToken: AccessToken? = null,
    isRestoreAuth: Boolean = false,
  ) {
    // Restore takes precedence over the access token. Any failure is swallowed, so revenue
    // reporting and the success screen run even if login fails.
    if (!userRepository.isAnyAuthenticated()) {
      try {
        if (isRestoreAuth) {
          // An empty collect drains the flow, which suspends until the login or restore finishes.
          userRepository.restore().collect {}
        } else if (accessToken != null) {
          userRepository.loginObsavel(accessToken).collect {}
        }
      } catch (_: Throwable) {}
    }

    // The price is computed after login but from the passed type and movie, so it can be null and
    // is reported as such.
    val value = priceFor(type, movie)
    val kinoId = userRepository.userDataStorage.user?.userId
    appMetricaRevenueService.reportPayment(
      PaymentRevenueParams(
        itemId = movie?.id,
        orderId = transactionId,
        price = value,
        profileId = kinoId,
        subscriptionType = type.name,
        type = type,
      ),
    )
    // successPayEnd touches dialogs, toasts and the fragment manager, so it is switched to the
    // main thread.
    withContext(Dispatchers.Main) {
      successPayEnd()
    }
  }

  /**
   * True only when payment settings exist and their androidInapp flag is true.
   */
  fun isGooglePlayPayEnabled(): Boolean {
    return settingsRepository.getPaymentSettings()?.androidInapp == true
  }

  override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
    // A method is listed only if its presenter exists and its permission lambda returns true for
    // the type. Because the filter excludes null presenters, the !! below cannot throw.
    paymentViewModel.payMethods
      .filter { method ->
        method.payPresenter?.permission?.let { it(type) } == true
      }
      .forEach { method ->
        val payPresenter = method.payPresenter!!
        actions.add(
          GuidedAction.Builder(activity)
            .id(payPresenter.id)
            .title(payPresenter.methodName)
            .icon(payPresenter.iconId)
            .description(payPresenter.description)
            .build(),
        )
      }

    // The Google Play action is appended after the server methods. It uses the fixed id 3 that
    // onGuidedActionClicked treats specially.
    if (appConfig.capabilities.googleServicesAvailable && isGooglePlayPayEnabled()) {
      actions.add(
        GuidedAction.Builder(activity)
          .id(3L)
          .title(resources.getString(R.string.pay_method_inapp))
          .icon(R.drawable.ic_google_play_margin)
          .description(R.string.pay_method_inapp_desc)
          .build(),
      )
    }
  }

  /**
   * Both loader helpers switch to Main because they touch a dialog. hide() keeps the dialog
   * reusable for the next purchase, and onDestroy does the final dismiss.
   */
  suspend fun showLoading() {
    withContext(Dispatchers.Main) {
      paymentProcessDialog?.show()
    }
  }

  suspend fun hideLoading() {
    withContext(Dispatchers.Main) {
      paymentProcessDialog?.hide()
    }
  }

  fun showSuccessToast() {
    val successMessage = if (PaymentTransaction.isSubsType(type)) {
      getString(R.string.pay_subs_success)
    } else {
      getString(R.string.pay_purchase_success)
    }
    Toast.makeText(activity, successMessage, Toast.LENGTH_SHORT).show()
  }

  suspend fun successPayEnd() {
    // Closes any open QR dialog. The waiting dialog is kept in waitingOrderDialog rather than
    // paymentAlert, so this call does not close it.
    paymentAlert?.cancel()

    // Only for pkvs types: channel "1" is loaded and executed with buyChannel!!. This step
    // requires the channel extra and runs in lifecycleScope alongside the teardown below.
    if (type in listOf(pkvs, pkvs_trial)) {
      val channel = channelViewModel.getChannel("1")
      channel.onEach { status ->
        if (status is LoadStatus.Success) {
          status.data?.let {
            execute(it, buyChannel!!)
          }
        }
      }.launchIn(lifecycleScope)
    }
    showSuccessToast()

    // The activity is asked to finish first. The loader is then hidden, and the guided steps and
    // back stack are cleared while the fragment is still attached.
    requireActivity().finishAfterTransition()
    hideLoading()
    finishGuidedStepSupportFragments()
    parentFragmentManager.popBackStack()
  }

  private suspend fun paymentQrBase64Show(qrCodeBase64: String, titleId: Int) {
    // Only a leading PNG data-URI prefix is removed; a bare base64 string passes through
    // unchanged.
    val imageData = qrCodeBase64.removePrefix("data:image/png;base64,")
    val bytes = Base64.decode(imageData, Base64.DEFAULT)
    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    showQrDialog(BitmapDrawable(resources, bitmap), titleId, false, Color.WHITE)
  }

  /**
   * Shared QR popup. It optionally forces a software layer on the image view and tints its
   * background, then hides the loader before showing the dialog. The dialog is stored in
   * paymentAlert so successPayEnd can cancel it, and cancelling it stops the purchase job.
   */
  suspend fun showQrDialog(
    bitmapDrawable: Drawable,
    titleId: Int,
    enableSoftwareLayer: Boolean,
    backgroundColor: Int?
  ) {
    val dialogView: View = layoutInflater.inflate(R.layout.dialog_qr_code, null)

    val qrImageView = dialogView.findViewById<ImageView>(R.id.dialog_qr_code)!!

    if (enableSoftwareLayer) {
      qrImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    backgroundColor?.let { bgColor ->
      qrImageView.setBackgroundColor(bgColor)
    }

    qrImageView.setImageDrawable(bitmapDrawable)

    val qrText = dialogView.findViewById<TextView>(R.id.qr_dialog_text)!!
    qrText.text = getString(titleId)

    hideLoading()

    paymentAlert = AlertDialog.Builder(requireContext())
      .setView(dialogView)
      .setOnCancelListener {
        paymentJob?.cancel()
      }
      .show()
  }

  /**
   * Renders an SVG QR code by embedding the markup directly in an HTML page. A light theme paints
   * the page white; otherwise the page stays transparent over the transparent WebView.
   */
  suspend fun showQrDialogWithWebView(svgImageString: String, titleId: Int, isLightTheme: Boolean) {
    val dialogView: View = layoutInflater.inflate(R.layout.dialog_qr_code_webview, null)

    val webView = dialogView.findViewById<WebView>(R.id.dialog_qr_webview)!!
    val qrText = dialogView.findViewById<TextView>(R.id.qr_dialog_text)!!
    qrText.text = getString(titleId)

    webView.setBackgroundColor(Color.TRANSPARENT)
    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

    val html = """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="utf-8">
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <style>
                    html, body {
                        display: flex;
                        justify-content: center;
                        width: 100%;
                        height: 100%;
                        margin: 0;
                        padding: 0;
                        align-items: center;
                        background: ${if (isLightTheme) "white" else "transparent"};
                    }
                    svg {
                        display: block;
                        width: 100%;
                        height: 100%;
                        max-width: 100%;
                        max-height: 100%;
                    }
                </style>
            </head>
            <body>
                $svgImageString
            </body>
            </html>
        """.trimIndent()

    // A null base URL and null history URL load the page as plain inline data.
    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)

    hideLoading()

    paymentAlert = AlertDialog.Builder(requireContext())
      .setView(dialogView)
      .setOnCancelListener {
        paymentJob?.cancel()
      }
      .setOnDismissListener {
        runCatching {
          webView.loadUrl("about:blank")
          webView.stopLoading()
          webView.destroy()
        }
      }
      .show()
  }

  /**
   * Shows the order-waiting message formatted with the current phone number. Like the QR dialogs,
   * cancelling it cancels paymentJob.
   */
  suspend fun showWaitingDialog() {
    val dialogView = layoutInflater.inflate(R.layout.dialog_sberpay_order, null)
    val orderText = dialogView.findViewById<TextView>(R.id.sberpay_order_dialog_text)!!
    orderText.text = getString(
       R.string.purchase_sberpay_order,
       userRepository.currentNumberFormatted,
    )

    hideLoading()

    waitingOrderDialog = AlertDialog.Builder(requireContext())
      .setView(dialogView)
      .setOnCancelListener {
        paymentJob?.cancel()
      }
      .show()
  }

  /**
   * Chooses the QR source: a non-blank SVG wins, then any base64 PNG. With neither, the loader is
   * hidden and a generic error toast is shown.
   */
  suspend fun showPaymentQr(
    payload: CheckOrderIdQr,
    isLightTheme: Boolean,
  ) {
    val svgPayload = payload.qrCodeSVG
    if (!svgPayload.isNullOrBlank()) {
      showQrDialogWithWebView(
        svgImageString = svgPayload,
        titleId = payload.paymentTitleId,
        isLightTheme = isLightTheme,
      )
      return
    }

    payload.qrCodeBase64?.let {
      paymentQrBase64Show(it, payload.paymentTitleId)
      return
    }

    hideLoading()
    Toast.makeText(requireContext(), getString(R.string.error_common), Toast.LENGTH_SHORT).show()
  }

  /**
   * The activity is finished before the card activity starts, using the fragment's context while
   * it is still attached. The price is truncated to an Int, so 199.9 becomes 199, and an unknown
   * price becomes 0. The channel value is sent under both "buy_channel" and "channel".
   */
  fun toNewCard() {
    requireActivity().finish()
    val context = this.requireContext()
    val arguments = bundleOf(
      "movie.background" to requireActivity().intent.getStringExtra("movie.background"),
      "msisdn" to msisdn,
      "id" to movie?.id,
      "price" to (priceFor(type, movie)?.toInt() ?: 0),
      "buy_channel" to buyChannel,
      "channel" to buyChannel,
    )
    context.startActivity(Intent(context, EnterCreditCardActivity::class.java).run {
      putExtra("PAYMENT_TYPE", type)
      putExtras(arguments)
    })
  }

  override val focus: Boolean
    get() = false

  companion object {
    /**
     * Long.MIN_VALUE is the "no pending method" marker, so a method whose id equals it would be
     * treated as not pending.
     */
    const val INVALID_PENDING_METHOD_ID = Long.MIN_VALUE
    const val STATE_PENDING_METHOD_ID = "pending_method_id"
  }
}
