/*
 * Hilt entry point in ActivityComponent whose single method lets the activity component inject the
 * fields of a MoviesListActivity.
 */
package ru.obsavel.android.tv.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MoviesListActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MoviesListActivity_GeneratedInjector {
  void injectMoviesListActivity(MoviesListActivity moviesListActivity);
}
