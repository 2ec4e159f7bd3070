/*
 * Asks the user on a Leanback guided step for the code sent to the phone number passed in the
 * "msisdn" argument. It sends the phone and the typed code to the view model's loginByNumber flow
 * and shows or hides a process dialog as the load status changes. On success it posts
 * VerifyResult.SUCCESS under VERIFY_KEY and pops itself. callVerifyFragment builds the arguments,
 * adds the step and registers a listener on the calling fragment that runs its callback on
 * SUCCESS. The background image is chosen from the hosting activity's intent extras.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep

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
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import ru.obsavel.android.dao.model.exception.ApiException
import ru.obsavel.android.dao.util.LoadStatus
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.ui.dialog.ProcessDialog
import ru.obsavel.android.util.PhoneUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener

@AndroidEntryPoint
class VerifyPhoneStepFragment : Hilt_VerifyPhoneStepFragment() {
	companion object {
		/**
		 * Used as both the request key and the bundle key; callVerifyFragment relies on the same
		 * literal value.
		 */
		const val VERIFY_KEY = "verify_key"

		enum class VerifyResult {
			SUCCESS, FAIL
		}
	}

	/**
	 * requireArguments throws if no arguments were set; callVerifyFragment always sets them.
	 */
	private val msisdn: String? by lazy { requireArguments().getString("msisdn") }

	/**
	 * Prefers the number parsed by PhoneUtils and falls back to the raw msisdn when parsing yields
	 * null.
	 */
	private val phone: String?
		get() = PhoneUtils.getPhone(msisdn)?.number ?: msisdn

	private val authViewModel: AuthViewModel by viewModels()
	/**
	 * Read in onCreateBackgroundView; a nonzero value selects the fixed background image when no
	 * movie background is given.
	 */
	private var channel = 0

	override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
		return GuidanceStylist.Guidance(
			getString(R.string.signin_dialog_first_title),
			getString(R.string.signin_dialog_second_description),
			null,
			null
		)
	}

	/**
	 * The ids 0 and 1 are what onGuidedActionClicked dispatches on; the text typed into the
	 * editable numeric action ends up in its label1.
	 */
	override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
		val action = GuidedAction.Builder(requireContext())
			.id(0)
			.focusable(true)
			.description(R.string.signin_dialog_code_input_label)
			.editInputType(InputType.TYPE_CLASS_NUMBER)
			.editable(true)
			.build()
		actions.add(action)
		val action1 = GuidedAction.Builder(requireContext())
			.id(1L)
			.title(resources.getString(R.string.back))
			.build()
		actions.add(action1)
	}

	override fun onGuidedActionClicked(action: GuidedAction) {
		if (action.id == 0L) {
			lifecycleScope.launch {
				// collectLatest cancels the handling of a status when a newer one arrives; the
				// code sent is whatever text the edit action holds.
				authViewModel.loginByNumber(phone!!, action.label1.toString()).collectLatest {
					when (it) {
						is LoadStatus.Failure -> {
							// The dialog is hidden before the exception is checked, so for
							// ApiException code 6 it is shown again right away.
							hideLoadDialog()
							val exception = it.exception
							if (exception is ApiException && exception.code == 6) {
								// При коде 6 диалог остаётся на экране
								showLoadDialog()
							} else {
								Toast.makeText(requireContext(), getString(R.string.sign_in_verify_error), Toast.LENGTH_SHORT).show()
								focusEditInput()
							}
						}
						LoadStatus.Loading -> {
							showLoadDialog()
						}
						is LoadStatus.Success -> {
							hideLoadDialog()
							// The result is set before the pop so that the caller's listener
							// receives it.
							setFragmentResult(VERIFY_KEY, bundleOf(VERIFY_KEY to VerifyResult.SUCCESS))
							parentFragmentManager.popBackStack()
						}
						else -> {}
					}
				}
			}
		} else if (action.id == 1L) {
			// Leaving this way posts no result, so the caller's callback does not run.
			requireFragmentManager().popBackStack()
		}
	}

	override fun onCreateBackgroundView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// These come from the activity's intent, not from the fragment arguments.
		val bckg = requireActivity().intent.getStringExtra("movie.bckg")
		channel = requireActivity().intent.getIntExtra("channel", 0)
		val view = super.onCreateBackgroundView(inflater, container, savedInstanceState)

		// An explicit movie background wins; the fixed image is loaded only when channel is
		// nonzero; otherwise the default background view is left as it is.
		if (bckg != null) {
			Glide.with(this)
				.asBitmap()
				.load(bckg)
				.centerCrop()
				.into(object : CustomTarget<Bitmap?>() {
					override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
						val drawable = BitmapDrawable(resources, resource)
						view.background = drawable
						// SRC_ATOP draws the color only over the bitmap's visible pixels and keeps
						// its alpha.
						view.background.colorFilter = PorterDuffColorFilter(
							ContextCompat.getColor(
								requireActivity(),
								R.color.lb_playback_controls_background_light
							),
							PorterDuff.Mode.SRC_ATOP
						)
					}

					override fun onLoadCleared(placeholder: Drawable?) {

					}
				})
		} else if (channel != 0) {
			Glide.with(this)
				.asBitmap()
				.load("https://static.cinema.example/images/pkvs_background_android_tv.jpg")
				.error(R.drawable.app_bg)
				.centerCrop()
				.into(object : CustomTarget<Bitmap?>() {
					override fun onResourceReady(src: Bitmap, transition: Transition<in Bitmap?>?) {
						val drawable = BitmapDrawable(resources, src)
						view.background = drawable
						view.background.colorFilter = PorterDuffColorFilter(
							ContextCompat.getColor(
								requireActivity(),
								R.color.lb_playback_controls_background_light
							),
							PorterDuff.Mode.SRC_ATOP
						)
					}

					// Glide passes the app_bg error drawable here, and it is set without the color
					// filter.
					override fun onLoadFailed(errorDrawable: Drawable?) {
						view.background = errorDrawable
					}

					override fun onLoadCleared(placeholder: Drawable?) {

					}
				})
		}
		return view
	}

	/**
	 * Lazy, so the dialog is built on first use and needs an attached activity.
	 */
	private val logInDialog: ProcessDialog by lazy { ProcessDialog(requireActivity(), getString(R.string.signin_dialog_process)) }

	fun showLoadDialog() {
		logInDialog.show()
	}

	fun hideLoadDialog() {
		// hide keeps the dialog instance for later shows; it is only dismissed in onDestroy.
		logInDialog.hide()
	}

	override fun onDestroy() {
		logInDialog.dismiss()
		super.onDestroy()
	}

	override fun onProvideTheme(): Int {
		return R.style.AppTheme_GuidedStep_SignIn
	}
}

/** Opens the phone verification step and calls [onSuccessAuth] once verification succeeds. */
fun Fragment.callVerifyFragment(phone: String, bundle: Bundle, onSuccessAuth:() -> Unit) {
    val fragment = VerifyPhoneStepFragment()
    val args = bundleOf("msisdn" to phone)
    // The caller's bundle is merged after msisdn, so a "msisdn" key in it overrides phone.
    args.putAll(bundle)
    fragment.arguments = args
    GuidedStepSupportFragment.add(requireFragmentManager(), fragment)
    // Registering again for the same key replaces the earlier listener on this fragment.
    setFragmentResultListener("verify_key") { requestKey, bundle ->
        if (requestKey == "verify_key") {
            // Only SUCCESS triggers the callback; any other result is ignored.
            when ( bundle.get("verify_key") as VerifyPhoneStepFragment.Companion.VerifyResult ) {
                VerifyPhoneStepFragment.Companion.VerifyResult.SUCCESS -> {
                    onSuccessAuth()
                }
                else -> {
                }
            }
        }
    }
}
