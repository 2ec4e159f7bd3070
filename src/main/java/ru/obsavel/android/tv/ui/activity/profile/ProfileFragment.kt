/*
 * Shows the profile screen as a Compose view inside a Leanback browse container, telling the
 * browse host when the view and its data are ready. ProfileViewModel drives the content, and a
 * focus-request counter from the focus restoration controller bound to the view is passed into it.
 * While the view lifecycle is at least STARTED, it collects the auth state and the view model's
 * navigation effects. A logout state returns MainActivity to the main screen, and each effect
 * starts the sign-out or subscribe flow activity.
 */
package ru.obsavel.android.tv.ui.activity.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.leanback.app.BrowseSupportFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import ru.obsavel.android.AuthState
import ru.obsavel.android.tv.ui.activity.MainActivity
import ru.obsavel.android.tv.ui.activity.SignOutStepsActivity
import ru.obsavel.android.tv.ui.activity.SubscribeStepsActivity
import ru.obsavel.android.tv.ui.fragment.MainScreens
import ru.obsavel.android.tv.ui.fragment.guideStep.AuthViewModel
import ru.obsavel.android.tv.ui.theme.ObsaVelTheme
import ru.obsavel.android.tv.ui.util.ComposeFocusRestorationHostController
import ru.obsavel.android.tv.ui.util.bindComposeFocusRestorationHost
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState

@AndroidEntryPoint
class ProfileFragment :
    Hilt_ProfileFragment(),
    BrowseSupportFragment.MainFragmentAdapterProvider {

    /**
     * Kept on the fragment rather than the view, so the screen event is sent once per fragment
     * instance even when its view is recreated.
     */
    private var analyticsSent = false
    /**
     * Returned to the browse container by getMainFragmentAdapter. Its fragmentHost can be null
     * until the container attaches it, so every use goes through ?.
     */
    private val profileMainFragmentAdapter = BrowseSupportFragment.MainFragmentAdapter(this)
    private val viewModel: ProfileViewModel by viewModels()
    /**
     * Scoped to this fragment by viewModels(), like ProfileViewModel.
     */
    private val authViewModel: AuthViewModel by viewModels()
    private val focusRestorationHost = ComposeFocusRestorationHostController()

    /**
     * Does nothing if the host activity isn't MainActivity or its navigateViewModel is null.
     */
    private fun goHome() {
        (requireActivity() as? MainActivity)?.navigateViewModel?.navigateTo(
            MainScreens.Main
        )
    }

    override fun getMainFragmentAdapter(): BrowseSupportFragment.MainFragmentAdapter<*> = profileMainFragmentAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Keeps the composition until the fragment's view lifecycle is destroyed, instead of
            // tying it to window attachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Collected with the view lifecycle. Each new version becomes the id passed to
                // ProfileRoute.
                val focusRequestVersion = focusRestorationHost.focusRequestVersion.collectAsStateWithLifecycle()

                ObsaVelTheme {
                    ProfileRoute(
                        model = viewModel,
                        id = focusRequestVersion.value,
                        onBack = ::goHome,
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reports view creation before data readiness, and both before the deferred title and
        // header handling below.
        profileMainFragmentAdapter.fragmentHost?.notifyViewCreated(profileMainFragmentAdapter)
        profileMainFragmentAdapter.fragmentHost?.notifyDataReady(profileMainFragmentAdapter)
        view.bindComposeFocusRestorationHost(focusRestorationHost)
        // Collapse the browse headers and show the title once the view is laid out
        view.post {
            // The posted block runs later, so the fragment may already have been removed by then.
            if (isAdded) {
                val browse = parentFragment as? BrowseSupportFragment
                // Passing false collapses the headers. The transition is only started when the
                // headers are actually showing.
                if (browse != null && browse.isShowingHeaders) {
                    browse.startHeadersTransition(false)
                }
                profileMainFragmentAdapter.fragmentHost?.showTitleView(true)
            }
        }
        if (!analyticsSent) {
            analyticsSent = true
            // The screen name is the class's simple name, or an empty string if Kotlin reports
            // none.
            Analytics.sendEvent(AnalyticsState.Screen(ProfileFragment::class.simpleName.orEmpty()))
        }
        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and relaunched when
            // it starts again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Navigates the same way as goHome whenever the LOGOUT state is collected.
                    authViewModel.authState.collect { authState ->
                        if (authState == AuthState.LOGOUT) {
                            (requireActivity() as? MainActivity)?.navigateViewModel?.navigateTo(
                                MainScreens.Main
                            )
                        }
                    }
                }
                launch {
                    viewModel.navigationEffects.collect { effect ->
                        when (effect) {
                            is ProfileViewModel.NavigationEffect.NavigateToLogout -> {
                                // The exit event is sent before the sign-out activity starts.
                                Analytics.sendEvent(AnalyticsState.Profile.Exit)
                                startActivity(Intent(requireContext(), SignOutStepsActivity::class.java))
                            }

                            is ProfileViewModel.NavigationEffect.StartSubscribe -> {
                                // The collector only runs while the view is STARTED, so the
                                // fragment is attached here.
                                val context = requireContext()
                                val type = effect.type
                                val bundle = bundleOf(
                                    "background" to "https://static.media.example/images/tv_android_bg_default.png",
                                    "channel" to "profile",
                                )
                                val intent = Intent(context, SubscribeStepsActivity::class.java)
                                // The activity receives the effect's payment type plus the
                                // background and channel extras from the bundle.
                                intent.putExtra("PAYMENT_TYPE", type)
                                intent.putExtras(bundle)
                                context.startActivity(intent)
                            }
                        }
                    }
                }
            }
        }
    }
}
