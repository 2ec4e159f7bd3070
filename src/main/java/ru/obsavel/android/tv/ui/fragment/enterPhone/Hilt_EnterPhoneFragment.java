/*
 * Swaps the inject() reached through BaseStepFragment for one that injects an EnterPhoneFragment.
 * The inherited injection is skipped because super.inject() is not called, and the injected flag
 * limits it to one run.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone;

import dagger.hilt.internal.UnsafeCasts;

import ru.obsavel.android.tv.ui.fragment.guideStep.BaseStepFragment;

/**
 * Hilt base for EnterPhoneFragment, whose base class BaseStepFragment owns the component manager
 * and calls inject() on attach; this one injects EnterPhoneFragment once.
 */
public abstract class Hilt_EnterPhoneFragment extends BaseStepFragment {
  public boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((EnterPhoneFragment_GeneratedInjector) generatedComponent()).injectEnterPhoneFragment(UnsafeCasts.<EnterPhoneFragment>unsafeCast(this));
    }
  }
}
