/*
 * A Hilt entry point in FragmentComponent. Its injectNewsFragment method lets the component supply
 * NewsFragment's injected members.
 */
package ru.obsavel.android.tv.ui.fragment.news;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NewsFragment.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface NewsFragment_GeneratedInjector {
  void injectNewsFragment(NewsFragment newsFragment);
}
