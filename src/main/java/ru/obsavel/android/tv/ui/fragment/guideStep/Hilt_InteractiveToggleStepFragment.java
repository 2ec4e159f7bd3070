/*
 * Supplies InteractiveToggleStepFragment's inject(), which casts the component from
 * BaseStepFragment to its injector type.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for InteractiveToggleStepFragment, whose base class BaseStepFragment owns the component manager and calls
 * inject() on attach; this one injects InteractiveToggleStepFragment once.
 */
public abstract class Hilt_InteractiveToggleStepFragment extends BaseStepFragment {
  public boolean injected = false;

  @Override
  public void inject() {
    // The flag is set before injecting, so a repeated attach never injects the fields again.
    if (!injected) {
      injected = true;
      ((InteractiveToggleStepFragment_GeneratedInjector) generatedComponent()).injectInteractiveToggleStepFragment(UnsafeCasts.<InteractiveToggleStepFragment>unsafeCast(this));
    }
  }
}
