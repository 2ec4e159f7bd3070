/*
 * Hilt entry point installed in FragmentComponent. Its one method has the fragment-level component
 * inject the dependencies of a SubtitlesSelectStepFragment once it exists.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SubtitlesSelectStepFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SubtitlesSelectStepFragment_GeneratedInjector {
  void injectSubtitlesSelectStepFragment(SubtitlesSelectStepFragment subtitlesSelectStepFragment);
}
