/*
 * Hilt entry point in ActivityComponent with a single method that injects the fields of a
 * SignInKinoActivity.
 */
package ru.obsavel.android.tv.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SignInKinoActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SignInKinoActivity_GeneratedInjector {
  void injectSignInKinoActivity(SignInKinoActivity signInKinoActivity);
}
