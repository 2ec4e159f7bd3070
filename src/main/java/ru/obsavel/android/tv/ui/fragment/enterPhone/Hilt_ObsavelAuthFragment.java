/*
 * Overrides inject() from EnterPhoneFragment so that the component returned by
 * generatedComponent() injects an ObsavelAuthFragment. The parent's inject() body is bypassed,
 * since super is never called.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for ObsavelAuthFragment, whose base class EnterPhoneFragment owns the component manager
 * and calls inject() on attach; this one injects ObsavelAuthFragment once.
 */
public abstract class Hilt_ObsavelAuthFragment extends EnterPhoneFragment {
  public boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((ObsavelAuthFragment_GeneratedInjector) generatedComponent()).injectObsavelAuthFragment(UnsafeCasts.<ObsavelAuthFragment>unsafeCast(this));
    }
  }
}
