/*
 * Declares the entry point through which Hilt's fragment component injects SupportFragment,
 * passing the fragment to its single method.
 */
package ru.obsavel.android.tv.ui.fragment.support;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SupportFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SupportFragment_GeneratedInjector {
  void injectSupportFragment(SupportFragment arg0);
}
