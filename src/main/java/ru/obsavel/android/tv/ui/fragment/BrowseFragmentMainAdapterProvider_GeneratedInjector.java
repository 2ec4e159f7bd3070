/*
 * Hilt entry point installed in the fragment component. The component implements
 * injectBrowseFragmentMainAdapterProvider, which fills a BrowseFragmentMainAdapterProvider's
 * injectable fields from the component's bindings.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BrowseFragmentMainAdapterProvider.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BrowseFragmentMainAdapterProvider_GeneratedInjector {
  void injectBrowseFragmentMainAdapterProvider(
      BrowseFragmentMainAdapterProvider browseFragmentMainAdapterProvider);
}
