/*
 * Hilt entry point installed in FragmentComponent. The fragment component implements it and calls
 * injectVideoGridViewFragment to fill the injected members of a VideoGridViewFragment.
 */
package ru.obsavel.android.tv.ui.fragment.project;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VideoGridViewFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface VideoGridViewFragment_GeneratedInjector {
  void injectVideoGridViewFragment(VideoGridViewFragment videoGridViewFragment);
}
