/*
 * Hosts the guided-step profile screen and reacts to authentication changes. onCreate logs a
 * screen view and installs ProfileStepFragment as the root step on first creation. It then
 * collects authentication events from the activity's AuthViewModel user repository until the
 * activity is destroyed. Key and touch input is reported as a click user event.
 */
package ru.obsavel.android.tv.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ru.obsavel.android.tv.ui.daydream.UserEvent
import ru.obsavel.android.tv.ui.fragment.guideStep.AuthViewModel
import ru.obsavel.android.tv.ui.fragment.guideStep.ProfileStepFragment
import ru.obsavel.android.tv.util.sendUserEvent
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState

@AndroidEntryPoint
class ProfileActivity : Hilt_ProfileActivity() {

    /**
     * Created lazily on first access and scoped to this activity, so it outlives configuration
     * changes.
     */
    val authViewModel: AuthViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Analytics.sendEvent(AnalyticsState.Screen(ProfileActivity::class.simpleName.orEmpty()))
        // On recreation the fragment manager restores the existing step, so adding it again would
        // stack a duplicate root.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(
                this, ProfileStepFragment(), android.R.id.content
            )

        }

        // Sign-in restarts the screen, sign-out closes it
        lifecycle.coroutineScope.launch {
            // CREATED keeps collection running from creation until destruction, including while
            // the screen is stopped.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // collectLatest cancels handling of an earlier event when a newer one arrives.
                authViewModel.userRepository.authenticationEvent.collectLatest {
                    if (it.isSignIn) {
                        restartActivity()
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        sendUserEvent(UserEvent.Click)
    }

    fun restartActivity() {
        // Finishing first lets the new instance replace this one instead of stacking on top of it.
        finish()
        startActivity(Intent(this, ProfileActivity::class.java))
    }

}
