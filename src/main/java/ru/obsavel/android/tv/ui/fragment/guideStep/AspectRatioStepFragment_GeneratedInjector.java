/*
 * Declares the fragment-component entry point that Hilt calls, through
 * injectAspectRatioStepFragment, to inject an AspectRatioStepFragment instance.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = AspectRatioStepFragment.class
)
public interface AspectRatioStepFragment_GeneratedInjector {
  void injectAspectRatioStepFragment(AspectRatioStepFragment aspectRatioStepFragment);
}
