/*
 * Entry point in the fragment component that lets a TvProgramFragment have its injected fields
 * filled in.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = TvProgramFragment.class)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface TvProgramFragment_GeneratedInjector {
    void injectTvProgramFragment(TvProgramFragment tvProgramFragmentUncheckedCast);
}
