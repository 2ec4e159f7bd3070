/*
 * Loads an image from a URL with Glide and sets it as a view's background, tinted with the light
 * playback controls colour. If loading fails, it falls back to the app background drawable.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.tv.R;

public final class SubscribeStepFragmentKt {
   public static final void setBackground(@NotNull Fragment fragment, @NotNull String url, @NotNull View view) {
      // Glide.with(fragment) ties the request to the fragment's lifecycle. error() supplies
      // R.drawable.app_bg, and that drawable is what onLoadFailed receives.
      Glide.with(fragment).asBitmap().load(url).error(R.drawable.app_bg).centerCrop()
            .into(new CustomTarget<Bitmap>() {
         @Override
         public void onLoadCleared(@Nullable Drawable placeholder) {
         }

         @Override
         public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // The fallback drawable is set untinted; only a successfully loaded bitmap gets the
            // colour filter.
            view.setBackground(errorDrawable);
         }

         @Override
         public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
            Drawable drawable = new BitmapDrawable(fragment.getResources(), bitmap);
            // The background is replaced before filtering because the filter is applied through
            // view.getBackground(). requireActivity() then throws IllegalStateException if the
            // fragment is no longer attached.
            view.setBackground(drawable);
            // Dim the loaded image with the playback controls background colour
            view.getBackground().setColorFilter(new PorterDuffColorFilter(
                  fragment.requireActivity().getColor(R.color.lb_playback_controls_background_light),
                  PorterDuff.Mode.SRC_ATOP));
         }
      });
   }
}
