/*
 * Launch screen that plays a logo animation, waits on three view-model loads and then hands off to
 * MainActivity. loadData merges their flows into one status in updateDataStateFlow. onCreate
 * collects that status: a failure shows a connection-lost dialog whose dismissal reruns loadData,
 * and a success calls complete. complete resolves any deep link, decides on the promo flag, closes
 * the async startup trace and finishes. The two trace flags let endGateTrace close the section at
 * most once, whether complete or onDestroy reaches it first.
 */
package ru.obsavel.android.tv.ui.activity

import android.app.ComponentCaller
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.coroutineScope

import com.airbnb.lottie.LottieAnimationView

import dagger.hilt.android.AndroidEntryPoint

import io.appmetrica.analytics.AppMetrica

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

import ru.obsavel.android.UserRepository
import ru.obsavel.android.admodule.api.AdFoxUtils
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.fragment.guideStep.AuthViewModel
import ru.obsavel.android.tv.ui.fragment.schedule.ScheduleInteractor
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.ui.dialog.DialogBuilder
import ru.obsavel.android.util.Log

@AndroidEntryPoint
class InitActivity : Hilt_InitActivity() {

	@Inject
	lateinit var settingsRepository: SettingsRepository
	
    @Inject
    lateinit var userRepository: UserRepository

	@Inject
	lateinit var scheduleInteractor: ScheduleInteractor
	
	@Inject
	lateinit var appConfig: AppConfig
	
	/**
	 * Starts as INIT, which the collector in onCreate ignores, so nothing happens until combine
	 * first emits.
	 */
	private val _updateDataStateFlow = MutableStateFlow<LoadStatus<*>>(LoadStatus.INIT)
	val updateDataStateFlow: StateFlow<LoadStatus<*>> = _updateDataStateFlow
	
	/**
	 * Set only when the async section actually began (API 29 and up), so endGateTrace never ends a
	 * section that was never opened.
	 */
	private var gateTraceStarted = false
	private var gateTraceEnded = false

	val settingsViewModel: SettingsViewModel by viewModels()
	private val authViewModel: AuthViewModel by viewModels()

	fun loadData() {
		// combine emits only after every flow has emitted once. The result is Success only if all
		// are Success, else the first Failure in list order, else Loading; for example [Success,
		// Failure, Loading] gives that Failure.
		combine(
			listOfNotNull(
				settingsViewModel.updateData(),
				settingsViewModel.updateDevice(),
				authViewModel.loginByRestore()
			)
		) {
			Log.d("InitActivity", "Load status: ${it.joinToString { data -> data.toString() }}")
			_updateDataStateFlow.value = when {
				it.all { it is LoadStatus.Success } -> LoadStatus.Success(null)
				else -> {
					val failure =
						it.firstOrNull { it is LoadStatus.Failure } as LoadStatus.Failure?
					failure ?: LoadStatus.Loading
				}
			}
		}.launchIn(lifecycle.coroutineScope)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.launch_screen)
		// A null bundle means a fresh start, so a recreation after a configuration change is not
		// reported as another open.
		if (savedInstanceState == null) {
			AppMetrica.reportAppOpen(this@InitActivity)
		}
		showLogoAnimation()

		
		lifecycle.coroutineScope.launch {
			authViewModel.logoutAlertEvent.collectLatest {
				Toast.makeText(
					this@InitActivity,
					getString(R.string.logout_alert),
					Toast.LENGTH_SHORT
				).show()
			}
		}

		lifecycle.coroutineScope.launch {
			// Failure and Success are the only statuses acted on. Dismissing the dialog starts a
			// new load, so retries repeat until a load succeeds.
			updateDataStateFlow.collectLatest { status ->
				if (status is LoadStatus.Failure) {
					val dialog = DialogBuilder.connectionLostDialog(this@InitActivity)
					dialog.setOnDismissListener { loadData() }
					dialog.show()
				} else if (status is LoadStatus.Success) {
					complete()
				}
			}
		}
		// The async trace API needs API 29; the name and cookie 9001 must match the
		// endAsyncSection call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			Trace.beginAsyncSection("startup:gate", 9001)
			gateTraceStarted = true
		}
		loadData()
	}

	override fun onDestroy() {
		endGateTrace()
		super.onDestroy()
	}

	/**
	 * A new intent to a running instance counts as another app open.
	 */
	override fun onNewIntent(intent: Intent, caller: ComponentCaller) {
		super.onNewIntent(intent, caller)
		AppMetrica.reportAppOpen(this)
	}

	fun endGateTrace() {
		// Returns when the section was never opened or is already closed.
		if (!gateTraceStarted || gateTraceEnded) {
			return
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			Trace.endAsyncSection("startup:gate", 9001)
		}
		gateTraceEnded = true
	}

	private fun complete() {
		Trace.beginSection("startup:gate.complete")
		try {
			settingsViewModel.fetchSocioDemographics(packageName)
			val deeplinkIntent = checkDeeplinking(intent)

			val startIntent = Intent(this@InitActivity, MainActivity::class.java)
			// The promo is shown only when both settings allow it, there is no deep link and some
			// splash is not a screensaver.
			var showPromo = settingsRepository.isShowPromoScreenEnable()
					&& settingsRepository.shouldShowPromoScreenOnStart()
					&& deeplinkIntent == null
			if (showPromo) showPromo = settingsRepository.config.splashes.any { !it.screensaver }
			if (showPromo) {
				startIntent.putExtra(EXTRA_SHOW_PROMO_SCREEN, true)
			}
			endGateTrace()
			// The last intent in the array ends up on top, so a deep link screen opens above
			// MainActivity.
			startActivities(listOfNotNull(startIntent, deeplinkIntent).toTypedArray())
			finish()
		} finally {
			Trace.endSection()
		}
	}

	fun checkDeeplinking(intent: Intent): Intent? = intent.run {
		toURI().toString().let {
			val url = it.take(it.indexOf("#"))
			Uri.parse(url).let { uri ->
				Log.d("detected deep link, uri : $uri")

				if (uri.toString().isNotEmpty()) {
					Analytics.sendEvent(
						AnalyticsState.DeepLink.Open(
							uri.getQueryParameter("utm_source") ?: ""
						)
					)
				}

				when {
					// The Sber device check takes precedence: on such a device puid24 is 11 even
					// for a 1tv or obsavel link.
					appConfig.capabilities.isSberDevice -> AdFoxUtils.puid24 = 11
					uri.scheme in listOf("1tv", "obsavel") -> AdFoxUtils.puid24 = 10
				}
				// Only the two app schemes yield an intent; anything else, including an empty URI,
				// returns null.
				when (uri.scheme) {
					"obsavel" -> Deeplink.kinoUriToIntent(uri, this@InitActivity)
					"1tv" -> Deeplink.tv1UriToIntent(uri, this@InitActivity, scheduleInteractor, userRepository)
					else -> null
				}
			}
		}
	}

	fun showLogoAnimation() {
		// The non-null assertion throws if launch_screen lacks the logo_animation view.
		val logoView = findViewById<LottieAnimationView>(R.id.logo_animation)!!
		logoView.setAnimation(R.raw.tv1_loader)
		logoView.playAnimation()
	}
	
	companion object {
		const val EXTRA_SHOW_PROMO_SCREEN = "extra_show_promo"
	}
	
}
