/*
 * Keeps the background color as one shared constant, reachable as a static field or through the
 * getter on the INSTANCE singleton.
 */
package ru.obsavel.android.tv.ui.fragment.support;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.ColorKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class AppTheme {
  public static final int $stable = 0;

  @NotNull
  public static final AppTheme INSTANCE = new AppTheme(0);

  /**
   * Built with Compose's Color factory, so the long holds a Compose Color value.
   */
  public static final long backgroundColor = ColorKt.Color(4280361517L);

  public AppTheme() {
  }

  public final long getBackgroundColor_0d7_KjU() {
    return backgroundColor;
  }

  public AppTheme(int i) {
  }
}
