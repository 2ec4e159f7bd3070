/*
 * Hilt entry point installed in the activity component. That component therefore implements this
 * interface, and its single method fills the injected members of a ParentalControlActivity.
 */
package ru.obsavel.android.tv.ui.activity.parental;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ParentalControlActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface ParentalControlActivity_GeneratedInjector {
  void injectParentalControlActivity(ParentalControlActivity parentalControlActivity);
}
