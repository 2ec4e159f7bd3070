/*
 * Hilt entry point installed in ActivityComponent, with one method through which the component
 * injects a SubtitlesSelectActivity.
 */
package ru.obsavel.android.tv.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SubtitlesSelectActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SubtitlesSelectActivity_GeneratedInjector {
  void injectSubtitlesSelectActivity(SubtitlesSelectActivity subtitlesSelectActivity);
}
