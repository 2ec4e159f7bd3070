/*
 * Shows a promo splash from the settings config and then replaces itself with MenuFragment in the
 * main_browse_fragment container. onViewCreated takes the first splash that is not a screensaver,
 * loads its image with Glide, and fills the age badge and buttons. A back press, a failed image
 * load and both buttons all end in dismiss(). The action button first sends analytics, then passes
 * the splash action and itemId to BannerActionHandler, whose screen callback navigates through
 * MainActivity's navigateViewModel.
 */
package ru.obsavel.android.tv.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.commit
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.activity.MainActivity
import ru.obsavel.android.tv.util.BannerActionHandler
import ru.obsavel.android.tv.util.analytics.Analytics
import ru.obsavel.android.tv.util.analytics.AnalyticsState
import ru.obsavel.android.ui.iview.AgeView

@AndroidEntryPoint
class PromoScreenFragment : Hilt_PromoScreenFragment() {

    @Inject
    lateinit var settingsRepository: SettingsRepository

    private fun dismiss() {
        // Some callers reach this later through view.post, when the fragment may already be
        // detached; parentFragmentManager throws in that state, so the call returns early.
        if (!isAdded) return
        parentFragmentManager.commit {
            replace(R.id.main_browse_fragment, MenuFragment())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_promo_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The callback is bound to viewLifecycleOwner, so it is removed with the view and only
        // intercepts back presses while the promo is showing.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : androidx.activity.OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Dismiss promo screen instead of going back
                    dismiss()
                }
            },
        )

        // With no non-screensaver splash there is nothing to show, so the fragment dismisses
        // itself and returns before touching any views.
        val splash =
            settingsRepository.config.splashes.firstOrNull { !it.screensaver } ?: run {
                dismiss()
                return
            }

        val image = view.findViewById<ImageView>(R.id.promoImageView)!!
        val ageView = view.findViewById<AgeView>(R.id.ageView)!!
        val btnAction = view.findViewById<android.widget.Button>(R.id.btnAction)!!
        val btnDismiss = view.findViewById<android.widget.Button>(R.id.btnDismiss)!!

        Glide.with(this).load(splash.image).listener(
            object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean,
                ): Boolean {
                    // The replace is posted so it runs after Glide's callback returns; returning
                    // false leaves Glide's normal failure handling on the target in place.
                    view.post { dismiss() }
                    return false
                }

                // Returning false lets Glide set the loaded drawable on the image view itself.
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean = false
            },
        ).into(image)

        splash.minAge?.let {
            // An empty minAge string is treated like null, so the badge keeps its layout
            // visibility.
            if (it.isNotEmpty()) {
                ageView.setAge(it)
                ageView.visibility = View.VISIBLE
            }
        }

        btnAction.text = splash.label
        btnAction.isFocusableInTouchMode = true
        // Focus is requested in a post so it lands after layout, and the D-pad starts on the
        // action button.
        btnAction.post { btnAction.requestFocus() }
        btnAction.setOnClickListener {
            Analytics.sendEvent(AnalyticsState.PromoScreenAction(splash.action))
            // The activity is captured before dismiss, so the navigation callback still has it
            // after this fragment is replaced.
            val safeActivity = requireActivity()
            dismiss()
            BannerActionHandler.execute(
                safeActivity,
                splash.action,
                splash.itemId,
                { screen -> view.post { (safeActivity as? MainActivity)?.navigateViewModel?.navigateTo(screen) } },
                onUnknown = { },
            )
        }
        // The dismiss button appears only when secondLabel is non-empty; otherwise back press and
        // the action button are the only exits.
        if (splash.secondLabel.isNotEmpty()) {
            btnDismiss.visibility = View.VISIBLE
            btnDismiss.text = splash.secondLabel
            btnDismiss.setOnClickListener(
                View.OnClickListener {
                    Analytics.sendEvent(AnalyticsState.PromoScreenDismiss(splash.action))
                    dismiss()
                },
            )
        }
    }
}
