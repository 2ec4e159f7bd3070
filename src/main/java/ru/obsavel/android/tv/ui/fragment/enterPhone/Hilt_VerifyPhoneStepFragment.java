/*
 * Gives VerifyPhoneStepFragment its own inject(), overriding the one reached through
 * BaseStepFragment without calling super, so only VerifyPhoneStepFragment's injector runs. The
 * injected flag limits it to the first call.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone;

import dagger.hilt.internal.UnsafeCasts;

import ru.obsavel.android.tv.ui.fragment.guideStep.BaseStepFragment;

/**
 * Hilt base for VerifyPhoneStepFragment, whose base class BaseStepFragment owns the component
 * manager and calls inject() on attach; this one injects VerifyPhoneStepFragment once.
 */
public abstract class Hilt_VerifyPhoneStepFragment extends BaseStepFragment {
  public boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((VerifyPhoneStepFragment_GeneratedInjector) generatedComponent()).injectVerifyPhoneStepFragment(UnsafeCasts.<VerifyPhoneStepFragment>unsafeCast(this));
    }
  }
}
