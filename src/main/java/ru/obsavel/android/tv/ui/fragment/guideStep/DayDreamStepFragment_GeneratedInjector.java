/*
 * Hilt entry point installed in the fragment component; the component implements it so a
 * DayDreamStepFragment can be handed over to have its injected fields filled.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DayDreamStepFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface DayDreamStepFragment_GeneratedInjector {
  void injectDayDreamStepFragment(DayDreamStepFragment dayDreamStepFragment);
}
