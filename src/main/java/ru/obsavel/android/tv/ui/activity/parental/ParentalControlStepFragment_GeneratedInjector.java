/*
 * Hilt entry point installed in the fragment component. That component therefore implements this
 * interface, and its single method fills the injected members of a ParentalControlStepFragment.
 */
package ru.obsavel.android.tv.ui.activity.parental;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ParentalControlStepFragment.class
)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface ParentalControlStepFragment_GeneratedInjector {
  void injectParentalControlStepFragment(ParentalControlStepFragment parentalControlStepFragment);
}
