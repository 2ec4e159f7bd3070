/*
 * Hilt entry point installed in FragmentComponent. Its one method has the fragment-level component
 * inject the dependencies of a UseStageApiFragment.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = UseStageApiFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface UseStageApiFragment_GeneratedInjector {
  void injectUseStageApiFragment(UseStageApiFragment useStageApiFragment);
}
