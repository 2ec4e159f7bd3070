/*
 * Hilt entry point installed in FragmentComponent. Its single method lets the fragment-level
 * component inject the dependencies of a TestInteractiveToggleStepFragment instance.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TestInteractiveToggleStepFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TestInteractiveToggleStepFragment_GeneratedInjector {
  void injectTestInteractiveToggleStepFragment(
      TestInteractiveToggleStepFragment testInteractiveToggleStepFragment);
}
