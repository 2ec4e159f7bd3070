/*
 * Entry point installed in the fragment component that lets Hilt inject an OrderSeriesStepFragment
 * through the one method it declares.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OrderSeriesStepFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface OrderSeriesStepFragment_GeneratedInjector {
  void injectOrderSeriesStepFragment(OrderSeriesStepFragment orderSeriesStepFragment);
}
