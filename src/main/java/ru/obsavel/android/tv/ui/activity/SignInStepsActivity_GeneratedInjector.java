/*
 * Marks SignInStepsActivity as a Hilt entry point installed in the activity component, whose
 * single method lets that component inject the activity's fields.
 */
package ru.obsavel.android.tv.ui.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SignInStepsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SignInStepsActivity_GeneratedInjector {
  void injectSignInStepsActivity(SignInStepsActivity signInStepsActivity);
}
