/*
 * A Hilt entry point in FragmentComponent. Through injectNewsListGridViewFragment, the component
 * fills that fragment's injected members.
 */
package ru.obsavel.android.tv.ui.fragment.news;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NewsListGridViewFragment.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface NewsListGridViewFragment_GeneratedInjector {
  void injectNewsListGridViewFragment(NewsListGridViewFragment newsListGridViewFragment);
}
