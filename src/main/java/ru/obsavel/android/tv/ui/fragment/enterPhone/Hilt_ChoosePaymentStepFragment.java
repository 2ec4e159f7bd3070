/*
 * Replaces the inject() inherited through BaseStepFragment with one that casts this to
 * ChoosePaymentStepFragment and passes it to that type's injector. Because super is not called,
 * the inherited body never runs for this class.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone;

import dagger.hilt.internal.UnsafeCasts;

import ru.obsavel.android.tv.ui.fragment.guideStep.BaseStepFragment;

/**
 * Hilt base for ChoosePaymentStepFragment, whose base class BaseStepFragment owns the component
 * manager and calls inject() on attach; this one injects ChoosePaymentStepFragment once.
 */
public abstract class Hilt_ChoosePaymentStepFragment extends BaseStepFragment {
  public boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((ChoosePaymentStepFragment_GeneratedInjector) generatedComponent()).injectChoosePaymentStepFragment(UnsafeCasts.<ChoosePaymentStepFragment>unsafeCast(this));
    }
  }
}
