/*
 * Hilt entry point installed in ActivityComponent, declaring the one method through which the
 * component injects a SignInChannelOneActivity.
 */
package ru.obsavel.android.tv.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SignInChannelOneActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SignInChannelOneActivity_GeneratedInjector {
  void injectSignInChannelOneActivity(SignInChannelOneActivity signInChannelOneActivity);
}
