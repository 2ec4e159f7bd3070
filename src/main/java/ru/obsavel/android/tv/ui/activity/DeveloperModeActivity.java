/*
 * Activity that sends a screen analytics event named after its own class, then shows a guided-step
 * developer mode fragment as the root of its content area. Each user interaction is reported as a
 * click event.
 */
package ru.obsavel.android.tv.ui.activity;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.app.GuidedStepSupportFragment;

import dagger.hilt.android.AndroidEntryPoint;

import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.tv.ui.daydream.UserEvent;
import ru.obsavel.android.tv.ui.fragment.guideStep.DeveloperModeStepFragment;
import ru.obsavel.android.tv.util.UtilsKt;
import ru.obsavel.android.tv.util.analytics.Analytics;
import ru.obsavel.android.tv.util.analytics.AnalyticsState;

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
public final class DeveloperModeActivity extends Hilt_DeveloperModeActivity {
  public static final int $stable = 8;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getSimpleName can return null, and in that case the event is sent with an empty name.
    String simpleName = Reflection.getOrCreateKotlinClass(DeveloperModeActivity.class).getSimpleName();
    Analytics.Companion.sendEvent(new AnalyticsState.Screen(simpleName == null ? "" : simpleName));
    // The fragment goes straight into the window's content container, so this activity sets no
    // layout of its own.
    GuidedStepSupportFragment.addAsRoot(this, new DeveloperModeStepFragment(), android.R.id.content);
  }

  @Override
  public void onUserInteraction() {
    super.onUserInteraction();
    // Each touch or key interaction that reaches onUserInteraction is forwarded as a click event.
    UtilsKt.sendUserEvent(this, UserEvent.Click);
  }
}
