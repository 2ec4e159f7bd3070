/*
 * Hilt entry point installed in the fragment component. Its single method lets that component
 * inject dependencies into a PromoScreenOnStartStepFragment once the fragment is attached.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PromoScreenOnStartStepFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PromoScreenOnStartStepFragment_GeneratedInjector {
  void injectPromoScreenOnStartStepFragment(PromoScreenOnStartStepFragment fragment);
}
