/*
 * Declares a Hilt entry point in the fragment component, whose single method lets that component
 * inject BaseEnterPhoneFragment's authRepository field through the matching members injector.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep.enterphone;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BaseEnterPhoneFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BaseEnterPhoneFragment_GeneratedInjector {
  void injectBaseEnterPhoneFragment(BaseEnterPhoneFragment baseEnterPhoneFragment);
}
