/*
 * Declares the Hilt entry point in the fragment component whose single method lets that component
 * inject the fields of a SportFragment.
 */
package ru.obsavel.android.tv.ui.fragment.sport;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SportFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SportFragment_GeneratedInjector {
  void injectSportFragment(SportFragment sportFragment);
}
