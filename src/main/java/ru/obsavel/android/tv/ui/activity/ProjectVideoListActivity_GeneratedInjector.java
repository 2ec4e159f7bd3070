/*
 * Hilt entry point in ActivityComponent declaring the one method by which the component injects a
 * ProjectVideoListActivity.
 */
package ru.obsavel.android.tv.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ProjectVideoListActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ProjectVideoListActivity_GeneratedInjector {
  void injectProjectVideoListActivity(ProjectVideoListActivity projectVideoListActivity);
}
