/*
 * Fragment-component entry point declaring how Hilt injects an InteractiveToggleStepFragment; the
 * component provides the implementation of this one method.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = InteractiveToggleStepFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface InteractiveToggleStepFragment_GeneratedInjector {
  void injectInteractiveToggleStepFragment(
      InteractiveToggleStepFragment interactiveToggleStepFragment);
}
