/*
 * Leanback guidance stylist that lets the description run to ten lines and ends longer text with a
 * trailing ellipsis.
 */
package ru.obsavel.android.tv.ui.util;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.leanback.widget.GuidanceStylist;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public class CustomGuidanceStylist extends GuidanceStylist {
   public static final int $stable = 8;

   /**
    * Neither constructor sets any state; all behavior lives in onCreateView.
    */
   public CustomGuidanceStylist() {
   }

   /**
    * The int argument is ignored; this builds the same stylist as the no-argument constructor.
    */
   public CustomGuidanceStylist(int i) {
   }

   @Override
   @NotNull
   public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @NotNull GuidanceStylist.Guidance guidance) {
      // The base class inflates the guidance layout first, and only after that does
      // getDescriptionView return a view.
      View view = super.onCreateView(inflater, container, guidance);
      TextView descriptionView = this.getDescriptionView();
      // The null check covers a guidance layout without a description view, which is then returned
      // untouched.
      if (descriptionView != null) {
         // Text past ten lines is cut at the end with an ellipsis.
         descriptionView.setMaxLines(10);
         descriptionView.setEllipsize(TextUtils.TruncateAt.END);
      }

      return view;
   }
}
