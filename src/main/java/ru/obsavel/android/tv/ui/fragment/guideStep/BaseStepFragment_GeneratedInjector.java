/*
 * Declares the fragment-component entry point that Hilt uses to inject a BaseStepFragment, through
 * its single injectBaseStepFragment method.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = BaseStepFragment.class
)
public interface BaseStepFragment_GeneratedInjector {
  void injectBaseStepFragment(BaseStepFragment baseStepFragment);
}
