/*
 * Screen built directly on FragmentActivity. It shows the activity_orbit layout and reports a
 * screen view to analytics on each onCreate. Every user interaction is reported as a click event.
 */
package ru.obsavel.android.tv.ui.activity;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.tv.R;
import ru.obsavel.android.tv.ui.daydream.UserEvent;
import ru.obsavel.android.tv.util.UtilsKt;
import ru.obsavel.android.tv.util.analytics.Analytics;
import ru.obsavel.android.tv.util.analytics.AnalyticsState;

@StabilityInferred(parameters = 0)
public final class OrbitSelectActivity extends FragmentActivity {
    public static final int $stable = 8;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_orbit);
        // The Kotlin simple class name is looked up twice; if it were null, the screen name falls
        // back to an empty string.
        Analytics.Companion.sendEvent(new AnalyticsState.Screen((Reflection.getOrCreateKotlinClass(OrbitSelectActivity.class).getSimpleName()) != null ? Reflection.getOrCreateKotlinClass(OrbitSelectActivity.class).getSimpleName() : ""));
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // The base handling runs first, and then each interaction is forwarded as a Click user
        // event.
        UtilsKt.sendUserEvent(this, UserEvent.Click);
    }
}
