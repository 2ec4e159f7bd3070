/*
 * Shows the phone-verification step over a parent fragment and reports success back through a
 * fragment result. callVerifyFragment() builds the step's arguments and adds the step to the
 * manager that holds the parent. It then registers a listener on the parent that runs onSuccess
 * when a SUCCESS result arrives under "verify_key".
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone;

import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentKt;
import androidx.leanback.app.GuidedStepSupportFragment;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("WeakerAccess")
public final class VerifyPhoneStepFragmentKt {
    @SuppressWarnings("WeakerAccess")
    public static final void callVerifyFragment(@NotNull Fragment parent, @NotNull String msisdn, @NotNull Bundle arguments, @NotNull Function0<Unit> onSuccess) {
        VerifyPhoneStepFragment fragment = new VerifyPhoneStepFragment();
        Bundle bundle = BundleKt.bundleOf(new Pair("msisdn", msisdn));
        // A default background is set only when the caller supplied none. putAll runs afterwards,
        // so every caller key, msisdn included, overrides the defaults.
        if (!arguments.containsKey("background")) {
            bundle.putString("background", "https://static.media.example/images/tv_android_bg_default.png");
        }
        bundle.putAll(arguments);
        fragment.setArguments(bundle);
        // The step goes into android.R.id.content, so it covers the activity's content view.
        GuidedStepSupportFragment.add(parent.getParentFragmentManager(), fragment, android.R.id.content);
        FragmentKt.setFragmentResultListener(parent, "verify_key", (requestKey, result) -> {
            if (requestKey.equals("verify_key")) {
                VerifyPhoneStepFragment.Companion.VerifyResult verifyResult =
                        (VerifyPhoneStepFragment.Companion.VerifyResult) result.get("verify_key");
                // Any result other than SUCCESS is ignored, and onSuccess is not called.
                switch (verifyResult) {
                    case SUCCESS: {
                        onSuccess.invoke();
                        break;
                    }
                    default:
                        break;
                }
            }
            return Unit.INSTANCE;
        });
    }
}
