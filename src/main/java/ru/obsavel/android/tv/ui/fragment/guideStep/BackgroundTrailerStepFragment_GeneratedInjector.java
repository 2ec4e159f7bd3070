/*
 * Declares the fragment-component entry point through which Hilt injects a
 * BackgroundTrailerStepFragment, via injectBackgroundTrailerStepFragment, when that fragment needs
 * its dependencies.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = BackgroundTrailerStepFragment.class
)
public interface BackgroundTrailerStepFragment_GeneratedInjector {
  void injectBackgroundTrailerStepFragment(BackgroundTrailerStepFragment backgroundTrailerStepFragment);
}
