/*
 * Replaces the base's inject() without calling super, so BaseEnterPhoneFragment's members come
 * only through BaseEnterPhoneFragment_GeneratedInjector from the component that
 * generatedComponent() returns, guarded by this class's own injected flag.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep.enterphone;

import dagger.hilt.internal.UnsafeCasts;

import ru.obsavel.android.tv.ui.fragment.guideStep.BaseStepFragment;

/**
 * Hilt base for BaseEnterPhoneFragment, whose base class BaseStepFragment owns the component
 * manager and calls inject() on attach; this one injects BaseEnterPhoneFragment once.
 */
public abstract class Hilt_BaseEnterPhoneFragment extends BaseStepFragment {
  public boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((BaseEnterPhoneFragment_GeneratedInjector) generatedComponent()).injectBaseEnterPhoneFragment(UnsafeCasts.<BaseEnterPhoneFragment>unsafeCast(this));
    }
  }
}
