/*
 * Declares the entry point, installed in the fragment component, through which Hilt injects an
 * AboutStepFragment by calling injectAboutStepFragment on that component.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = AboutStepFragment.class
)
public interface AboutStepFragment_GeneratedInjector {
  void injectAboutStepFragment(AboutStepFragment aboutStepFragment);
}
