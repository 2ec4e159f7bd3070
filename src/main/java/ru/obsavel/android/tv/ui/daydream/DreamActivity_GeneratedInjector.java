/*
 * Entry point that the activity component implements so a DreamActivity can have its fields
 * filled; installing it in ActivityComponent ties injection to each activity's own component.
 */
package ru.obsavel.android.tv.ui.daydream;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DreamActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DreamActivity_GeneratedInjector {
  void injectDreamActivity(DreamActivity dreamActivity);
}
