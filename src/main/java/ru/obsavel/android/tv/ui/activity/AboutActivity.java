/*
 * Activity for the About screen. On creation it reports a screen view to analytics and shows
 * AboutStepFragment as the root guided step in the content view. Every user interaction is
 * forwarded as a click event.
 */
package ru.obsavel.android.tv.ui.activity;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.app.GuidedStepSupportFragment;

import dagger.hilt.android.AndroidEntryPoint;

import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.tv.ui.daydream.UserEvent;
import ru.obsavel.android.tv.ui.fragment.guideStep.AboutStepFragment;
import ru.obsavel.android.tv.util.UtilsKt;
import ru.obsavel.android.tv.util.analytics.Analytics;
import ru.obsavel.android.tv.util.analytics.AnalyticsState;

@AndroidEntryPoint
@StabilityInferred(
   parameters = 0
)
public final class AboutActivity extends Hilt_AboutActivity {
   public static final int $stable = 8;

   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      String simpleName = Reflection.getOrCreateKotlinClass(AboutActivity.class).getSimpleName();
      String screenName;
      // Falls back to an empty name when Kotlin reflection gives none, so the analytics event is
      // never built with null.
      if (simpleName != null) {
         screenName = simpleName;
      } else {
         screenName = "";
      }

      Analytics.Companion.sendEvent(new AnalyticsState.Screen(screenName));
      // On recreation the fragment manager restores the existing step, so adding it again would
      // stack a second copy.
      if (savedInstanceState == null) {
         GuidedStepSupportFragment.addAsRoot(this, new AboutStepFragment(), android.R.id.content);
      }

   }

   public void onUserInteraction() {
      super.onUserInteraction();
      UtilsKt.sendUserEvent(this, UserEvent.Click);
   }
}
