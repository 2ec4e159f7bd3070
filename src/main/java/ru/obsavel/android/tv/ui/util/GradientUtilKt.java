package ru.obsavel.android.tv.ui.util;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import org.jetbrains.annotations.NotNull;

public final class GradientUtilKt {
   // Gradient line through the center, long enough to cover the box at the given CSS angle
   @NotNull
   public static final LinearGradient cssLinearGradient(float w, float h, int startColor, int endColor, double angleDegrees) {
      double theta = Math.toRadians(angleDegrees);
      float dx = (float)Math.sin(theta);
      float dy = (float)(-Math.cos(theta));
      float len = Math.abs(w * dx) + Math.abs(h * dy);
      float cx = w / (float)2;
      float cy = h / (float)2;
      return new LinearGradient(cx - dx * len / (float)2, cy - dy * len / (float)2, cx + dx * len / (float)2, cy + dy * len / (float)2, startColor, endColor, Shader.TileMode.CLAMP);
   }
}
