/*
 * Declares a Hilt entry point in the fragment component; its single method asks that component to
 * inject ChoosePaymentStepFragment's fields, which the matching members injector fills.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChoosePaymentStepFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChoosePaymentStepFragment_GeneratedInjector {
  void injectChoosePaymentStepFragment(ChoosePaymentStepFragment choosePaymentStepFragment);
}
