/*
 * Casts this instance to TestInteractiveToggleStepFragment and passes it to the injector obtained
 * from the inherited generated component, so only that subclass may extend this class.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for TestInteractiveToggleStepFragment, whose base class BaseStepFragment owns the component manager and calls
 * inject() on attach; this one injects TestInteractiveToggleStepFragment once.
 */
public abstract class Hilt_TestInteractiveToggleStepFragment extends BaseStepFragment {
  public boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      // Set before the injector runs, so any later call does nothing, even if injection throws
      // partway.
      injected = true;
      ((TestInteractiveToggleStepFragment_GeneratedInjector) generatedComponent()).injectTestInteractiveToggleStepFragment(UnsafeCasts.<TestInteractiveToggleStepFragment>unsafeCast(this));
    }
  }
}
