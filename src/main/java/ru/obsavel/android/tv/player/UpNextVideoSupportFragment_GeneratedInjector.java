/*
 * Hilt entry-point interface installed in FragmentComponent, giving that component a method that
 * fills the injected fields of an UpNextVideoSupportFragment.
 */
package ru.obsavel.android.tv.player;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = UpNextVideoSupportFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface UpNextVideoSupportFragment_GeneratedInjector {
  void injectUpNextVideoSupportFragment(UpNextVideoSupportFragment upNextVideoSupportFragment);
}
