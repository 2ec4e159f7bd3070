/*
 * Hilt entry point, installed in the activity component, that declares the single call through
 * which a PromocodeActivity instance receives its injected members.
 */
package ru.obsavel.android.tv.ui.activity.promocode;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({ActivityComponent.class})
@OriginatingElement(
    topLevelClass = PromocodeActivity.class
)
public interface PromocodeActivity_GeneratedInjector {
  void injectPromocodeActivity(PromocodeActivity promocodeActivity);
}
