package ru.obsavel.android.modules.billing;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that Hilt's activity component implements to inject InAppBillingActivity.
 */
@OriginatingElement(
    topLevelClass = InAppBillingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface InAppBillingActivity_GeneratedInjector {
  void injectInAppBillingActivity(InAppBillingActivity inAppBillingActivity);
}
