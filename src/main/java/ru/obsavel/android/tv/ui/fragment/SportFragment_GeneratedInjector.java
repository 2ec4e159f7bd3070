/*
 * Hilt entry point installed in the fragment component; calling injectSportFragment fills the
 * fragment's injected members from that component's bindings.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(topLevelClass = SportFragment.class)
public interface SportFragment_GeneratedInjector {
    void injectSportFragment(SportFragment sportFragment);
}
