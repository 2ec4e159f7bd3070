/*
 * Entry point installed in the activity component. Hilt_InAppBillingActivity.inject casts the
 * component to this type and calls its one method to set the activity's @Inject fields.
 */
package ru.obsavel.android.modules.billing;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects InAppBillingActivity's members from the Activity component.
 */
@OriginatingElement(
    topLevelClass = InAppBillingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface InAppBillingActivity_GeneratedInjector {
  void injectInAppBillingActivity(InAppBillingActivity inAppBillingActivity);
}
