/*
 * Hilt entry point installed in ActivityComponent, declaring the one method by which the component
 * injects a SignOutStepsActivity.
 */
package ru.obsavel.android.tv.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SignOutStepsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SignOutStepsActivity_GeneratedInjector {
  void injectSignOutStepsActivity(
      SignOutStepsActivity signOutStepsActivity);
}
