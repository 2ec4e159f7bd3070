package ru.obsavel.android.tv.ui.fragment.guidestep

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.leanback.app.GuidedStepSupportFragment

/** Opens the phone verification step and calls [onSuccessAuth] once verification succeeds. */
fun Fragment.callVerifyFragment(phone: String, bundle: Bundle, onSuccessAuth:() -> Unit) {
    val fragment = VerifyPhoneStepFragment()
    // The phone number goes in under "msisdn" first, so a "msisdn" key in the caller's bundle
    // replaces it.
    val args = bundleOf("msisdn" to phone)
    args.putAll(bundle)
    fragment.arguments = args
    GuidedStepSupportFragment.add(requireFragmentManager(), fragment)
    // Any result other than SUCCESS is ignored, so onSuccessAuth never runs for it.
    setFragmentResultListener("verify_key") { requestKey, bundle ->
        if (requestKey == "verify_key") {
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
