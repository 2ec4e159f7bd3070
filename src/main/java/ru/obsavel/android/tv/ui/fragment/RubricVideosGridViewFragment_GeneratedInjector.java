/*
 * Hilt entry point installed in the fragment component. The component implements
 * injectRubricVideosGridViewFragment, which fills a RubricVideosGridViewFragment's injectable
 * fields from that component's bindings.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RubricVideosGridViewFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RubricVideosGridViewFragment_GeneratedInjector {
  void injectRubricVideosGridViewFragment(RubricVideosGridViewFragment rubricVideosGridViewFragment);
}
