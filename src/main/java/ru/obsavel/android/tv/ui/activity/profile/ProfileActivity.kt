/*
 * Hosts the Compose profile screen and turns events from two view models into navigation. At
 * creation it logs a screen view, restarts the readiness trace and sets content from
 * ProfileViewModel plus a focus version number. While started, auth events either reload this
 * activity (sign-in) or go home (sign-out). Navigation effects open the subscribe flow or launch
 * sign-out, whose OK result also goes home. Window focus changes reach the focus controller, whose
 * counter recomposes the screen.
 */
package ru.obsavel.android.tv.ui.activity.profile

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.obsavel.android.tv.ui.activity.MainActivity
import ru.obsavel.android.tv.ui.activity.SignOutStepsActivity
import ru.obsavel.android.tv.ui.activity.SubscribeStepsActivity
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.ui.fragment.guideStep.AuthViewModel
import ru.obsavel.android.tv.ui.theme.ObsaVelTheme
import ru.obsavel.android.tv.ui.util.ComposeFocusRestorationHostController
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.tv.util.sendUserEvent

@AndroidEntryPoint
internal class ProfileActivity : Hilt_ProfileActivity() {

    /**
     * Supplies navigationEffects collected below and is the model handed to ProfileRoute.
     */
    val viewModel: ProfileViewModel by viewModels()
    private val authViewModel: AuthViewModel by viewModels()
    /**
     * Turns window focus changes into a rising focusRequestVersion, which is passed to
     * ProfileRoute as its id.
     */
    private val focusRestorationHost = ComposeFocusRestorationHostController()

    /**
     * Only RESULT_OK leads home; a cancelled sign-out flow leaves the profile on screen. It is
     * registered as a field because launchers must be registered before the activity is started.
     */
    private val signOutLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            goHome()
        }
    }

    /**
     * Finishing and starting a fresh instance builds new view models and content, so the profile
     * is loaded again after sign-in.
     */
    private fun restartActivity() {
        finish()
        startActivity(Intent(this, ProfileActivity::class.java))
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the task has the activities above
     * it cleared and gets this intent with the extra, not a new copy.
     */
    fun goHome() {
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("open_main_screen", true)
        }
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.sendEvent(
            AnalyticsState.Screen(
                ProfileActivity::class.simpleName ?: ""
            )
        )
        // Reset comes before begin, so each creation starts timing from a clean trace.
        ProfileReadyTrace.reset()
        ProfileReadyTrace.begin()
        setContent {
            // Each new version changes the id given to ProfileRoute, which makes the route
            // recompose.
            val focusRequestVersion by focusRestorationHost.focusRequestVersion.collectAsStateWithLifecycle()
            ObsaVelTheme {
                ProfileRoute(
                    model = viewModel,
                    id = focusRequestVersion,
                    onBack = ::goHome,
                )
            }
        }

        // Sign-in reloads the profile, sign-out returns to the main screen
        lifecycleScope.launch {
            // Collection pauses while stopped and resumes on start; collectLatest drops work for
            // an earlier event if a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                authViewModel.authEvent.collectLatest { event ->
                    if (event.isSignIn) {
                        restartActivity()
                    } else {
                        goHome()
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigationEffects.collect { effect ->
                    when (effect) {
                        is ProfileViewModel.NavigationEffect.StartSubscribe -> {
                            val type = effect.type
                            val bundle = bundleOf(
                                "background" to "https://static.streaming.example/images/tv_android_bg_default.png",
                                "channel" to "profile"
                            )
                            val intent = Intent(this@ProfileActivity, SubscribeStepsActivity::class.java)
                            // The payment type travels next to the background and channel extras
                            // from the bundle.
                            intent.putExtra("PAYMENT_TYPE", type)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                        ProfileViewModel.NavigationEffect.NavigateToLogout -> {
                            // The exit is logged before the sign-out flow opens, whether or not
                            // sign-out finishes.
                            Analytics.sendEvent(AnalyticsState.Profile.Exit)
                            signOutLauncher.launch(
                                Intent(this@ProfileActivity, SignOutStepsActivity::class.java)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Every key or touch interaction is forwarded as a click user event.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        sendUserEvent(UserEvent.Click)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        focusRestorationHost.onHostFocusChanged(hasFocus)
    }
}
