package ru.obsavel.android.tv.ui.activity.valvoroPlayer;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

// @generated
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ValvoroPlaybackActivity.class
)
@GeneratedEntryPoint
public interface ValvoroPlaybackActivity_GeneratedInjector {
  void injectValvoroPlaybackActivity(
      ValvoroPlaybackActivity valvoroPlaybackActivity);
}
