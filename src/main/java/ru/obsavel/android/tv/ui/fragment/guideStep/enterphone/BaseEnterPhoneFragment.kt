/*
 * Shows a Leanback guided step that asks for a phone number and passes the accepted number to the
 * subclass through onPhoneEntered. onCreateActions builds an editable number field (id 0) and an
 * accept action (id 6); edits to the field are copied into authRepository.currentNumber, and
 * onViewCreated writes that value back into the field. Clicking either action, or focusing the
 * accept action, runs acceptPhone on the field's text. onCreateBackgroundView reads intent extras
 * and then loads a backdrop asynchronously, either the movie's image or a generic one for
 * channels.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep.enterphone

import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.allViews
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionEditText
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.obsavel.android.UserRepository
import ru.obsavel.android.dao.MovieRepository
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.tv.R
import ru.obsavel.android.ui.dialog.DialogBuilder
import ru.obsavel.android.util.PhoneUtils

@AndroidEntryPoint
abstract class BaseEnterPhoneFragment : Hilt_BaseEnterPhoneFragment() {

    /**
     * Receives either the number parsed by PhoneUtils.getPhone or the raw "+"-prefixed input, as
     * chosen in acceptPhone.
     */
    abstract fun onPhoneEntered(msisdn: String)
    /**
     * When true, input that PhoneUtils cannot parse is passed on as typed; when false, the user
     * must confirm it in a dialog first.
     */
    abstract val signIn: Boolean
    abstract val title: String
    abstract val description: String

    /**
     * Set in onCreateBackgroundView: movie after the repository lookup, the flags from intent
     * extras.
     */
    var movie: MovieDetail? = null
    var channel: Int = 0
    var bundle: Boolean = false
    var subs: Boolean = false
    var rent: Boolean = false

    override fun onProvideTheme(): Int {
        return R.style.AppTheme_GuidedStep_SignIn // modified GuidedStep theme for signIn dialog
    }

    override fun onCreateGuidance(bundle: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(title, description, null, null)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, state: Bundle?) {
        val builder = GuidedAction.Builder(activity)
        // The field's title is its shown text: the stored msisdn if there is one, else
        // PhoneUtils.countryCode for the configured country code, falling back to "ru".
        actions.add(builder.id(0)
                .focusable(true)
                .description(R.string.signin_dialog_phone_input_label)
                .editInputType(InputType.TYPE_CLASS_NUMBER)
                .editable(true)
                .title(SettingsRepository.instance!!.msisdn ?: PhoneUtils.countryCode(SettingsRepository.instance?.config?.countryCode
                        ?: "ru"))
                .build())
        actions.add(GuidedAction.Builder(activity).id(6)
                .focusable(true)
                .description(getString(R.string.number_accept_description))
                .editable(false)
                .title(getString(R.string.accept))
                .build())
    }


    @Deprecated("Deprecated in Java")
    override fun onGuidedActionEdited(action: GuidedAction) {
        super.onGuidedActionEdited(action)
        when (action.id) {
            // Stores the typed text so onViewCreated can put it back into the field; a null label
            // is stored as an empty string.
            0L -> authRepository.currentNumber = action.label1?.toString() ?: ""
        }
    }

    @Inject
    lateinit var authRepository: UserRepository

    abstract var movieRepository: MovieRepository

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // actions[0] is the number field because onCreateActions adds it first.
        authRepository.currentNumber?.let { number ->
            actions[0].label1 = number
        }
    }

    override fun onCreateBackgroundView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Missing extras give 0 or false; a channel of 0 means no channel fallback background.
        val movieId = requireActivity().intent.getIntExtra("movie_id", 0)
        subs = requireActivity().intent.getBooleanExtra("subs", false)
        bundle = requireActivity().intent.getBooleanExtra("bundle", false)
        channel = requireActivity().intent.getIntExtra("channel", 0)
        val root = super.onCreateBackgroundView(inflater, container, savedInstanceState)
        // The movie lookup runs in a coroutine so the main thread is not blocked; a missing
        // "movie_id" extra gives id 0.
        lifecycleScope.launch {
        movie = movieRepository.movieItem(movieId)
        // A movie background takes priority; otherwise the generic image is used only when channel
        // is non-zero, and in any other case the default background stays.
        if (movie?.background != null) {
            Glide.with(this@BaseEnterPhoneFragment).asBitmap().load(movie?.background).centerCrop().into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    val backgroundDrawable: Drawable = BitmapDrawable(resources, resource)
                    root.background = backgroundDrawable
                    // SRC_ATOP draws the theme colour over the image's opaque pixels, tinting the
                    // whole bitmap.
                    root.background.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(requireActivity(), R.color.lb_playback_controls_background_light), PorterDuff.Mode.SRC_ATOP)
                }

                // Nothing to release, because the bitmap was handed to the view as its background
                // rather than held by the target.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        } else if (channel != 0) {
            Glide.with(this@BaseEnterPhoneFragment).asBitmap().load("https://static.media.example/images/pkvs_background_android_tv.jpg").error(R.drawable.app_bg).centerCrop().into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    val backgroundDrawable: Drawable = BitmapDrawable(resources, resource)
                    root.background = backgroundDrawable
                    root.background.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(requireActivity(), R.color.lb_playback_controls_background_light), PorterDuff.Mode.SRC_ATOP)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // Receives the app_bg drawable set through error() above.
                    root.background = errorDrawable
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
        }
        // Returned at once; the background is applied later, when the lookup and the Glide load
        // finish.
        return root
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            // Both actions submit the field's text; the accept action is then made non-focusable
            // so it cannot gain focus again and resubmit through onGuidedActionFocused.
            0L, 6L -> {
                acceptPhone(actions[0].label1.toString())
                actions.find { it.id == 6L }?.let { it.isFocusable = false }
            }

            1L -> requireActivity().finishAfterTransition()
        }
    }

    override fun onGuidedActionFocused(action: GuidedAction) {
        // Just moving focus onto the accept action submits the number.
        if (action.id == 6L)
            acceptPhone(actions[0].label1.toString())
        // On every focus change the cursor moves to the end of the number field.
        getActionItemView(0).allViews.firstOrNull { it is GuidedActionEditText }?.let { (it as GuidedActionEditText).setSelection(it.length()) }
    }

    private fun acceptPhone(phone: String) {
        // The field holds digits only, so for example "79001234567" becomes "+79001234567".
        val number: String = "+$phone"
        // Moves the selection back to the number field.
        selectedActionPosition = 0
        PhoneUtils.getPhone(number)?.apply {
            onPhoneEntered(this.number)
        } ?: if (signIn) {
            onPhoneEntered(number)
        } else {
            // Confirming passes the raw number on; cancelling returns focus to the input.
            DialogBuilder.showConfirmPhoneDialog(requireContext(), number, { onPhoneEntered(number) }, { focusEditInput() }, true)
        }
    }

}
