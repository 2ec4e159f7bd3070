/*
 * Converts between density-independent and physical pixels using the display density, and reads a
 * raw resource into a String decoded as UTF-8.
 */
package ru.valvoro.extensions;

import android.content.Context;

import androidx.annotation.RawRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public final class Context_extKt {
   public static final float dp2Px(@NotNull Context context, int dp) {
      // With density 2.0, 24 dp becomes 48.0 px. px2Dp divides instead, so 48 px returns 24.0.
      return (float)dp * context.getResources().getDisplayMetrics().density;
   }

   public static final float px2Dp(@NotNull Context context, int px) {
      return (float)px / context.getResources().getDisplayMetrics().density;
   }

   @NotNull
   public static final String readRaw(@NotNull Context context, @RawRes int resId) throws IOException {
      InputStream stream = context.getResources().openRawResource(resId);
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8), 8192);

      String text;
      // If reading fails, closeFinally closes the reader and attaches any close error to the
      // original as a suppressed exception, and the original exception is then rethrown.
      try {
         text = TextStreamsKt.readText(reader);
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            CloseableKt.closeFinally(reader, e);
         }
      }

      // Closing the reader on success also closes the resource stream it wraps.
      reader.close();
      return text;
   }
}
