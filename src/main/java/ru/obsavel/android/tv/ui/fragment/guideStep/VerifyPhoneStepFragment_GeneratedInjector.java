/*
 * Declares a Hilt entry point in the fragment component, whose single method lets that component
 * inject the fields of VerifyPhoneStepFragment.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VerifyPhoneStepFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VerifyPhoneStepFragment_GeneratedInjector {
  void injectVerifyPhoneStepFragment(VerifyPhoneStepFragment verifyPhoneStepFragment);
}
