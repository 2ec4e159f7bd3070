/*
 * Hilt entry point in the activity component. The component implements
 * injectChoosePaymentStepActivity, which fills the injectable fields of a
 * ChoosePaymentStepActivity from the bindings available there.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChoosePaymentStepActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ChoosePaymentStepActivity_GeneratedInjector {
  void injectChoosePaymentStepActivity(ChoosePaymentStepActivity choosePaymentStepActivity);
}
