/*
 * Hilt entry point in the activity component; the generated base class casts the component to it
 * to fill BrowseProjectsActivity's injected members once.
 */
package ru.obsavel.android.tv.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BrowseProjectsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface BrowseProjectsActivity_GeneratedInjector {
  void injectBrowseProjectsActivity(BrowseProjectsActivity browseProjectsActivity);
}
