/*
 * Casts this instance to SignInEnterPhoneFragment and passes it to the injector obtained from the
 * inherited generated component, so only that subclass may extend this class.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for SignInEnterPhoneFragment, whose base class BaseEnterPhoneFragment owns the
 * component manager and calls inject() on attach; this one injects SignInEnterPhoneFragment once.
 */
public abstract class Hilt_SignInEnterPhoneFragment extends ru.obsavel.android.tv.ui.fragment.guideStep.enterphone.BaseEnterPhoneFragment {
  public boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      // Set before the injector runs, so any later call does nothing, even if injection throws
      // partway.
      injected = true;
      ((SignInEnterPhoneFragment_GeneratedInjector) generatedComponent()).injectSignInEnterPhoneFragment(UnsafeCasts.<SignInEnterPhoneFragment>unsafeCast(this));
    }
  }
}
