/*
 * Binds the ads_overlay layout: a ConstraintLayout root with a TextView, a ProgressBar, a CardView
 * and a nested ConstraintLayout as required children. Both inflate overloads inflate detached, add
 * to the parent only when asked and delegate to bind. bind resolves the four ids in order and
 * constructs the binding only when all are present; otherwise it throws with the resource name of
 * the first missing id.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;

public final class AdsOverlayBinding implements ViewBinding {
  /**
   * The root and timerContainer share the ConstraintLayout type but are distinct views;
   * timerContainer is found by id below the root.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView adIndicator;

  @NonNull
  public final ProgressBar adProgress;

  @NonNull
  public final CardView adsSubsButton;

  @NonNull
  public final ConstraintLayout timerContainer;

  public AdsOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adIndicator,
      @NonNull ProgressBar adProgress, @NonNull CardView adsSubsButton,
      @NonNull ConstraintLayout timerContainer) {
    this.rootView = rootView;
    this.adIndicator = adIndicator;
    this.adProgress = adProgress;
    this.adsSubsButton = adsSubsButton;
    this.timerContainer = timerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root itself, which is what bind must receive.
    View root = inflater.inflate(R.layout.ads_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsOverlayBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Ids are checked in the order ad_indicator, ad_progress, ads_subs_button, timer_container.
      // If only ad_progress and timer_container are missing, the error names ad_progress.
      id = R.id.ad_indicator;
      TextView adIndicator = ViewBindings.findChildViewById(rootView, id);
      if (adIndicator == null) {
        break missingId;
      }

      id = R.id.ad_progress;
      ProgressBar adProgress = ViewBindings.findChildViewById(rootView, id);
      if (adProgress == null) {
        break missingId;
      }

      id = R.id.ads_subs_button;
      CardView adsSubsButton = ViewBindings.findChildViewById(rootView, id);
      if (adsSubsButton == null) {
        break missingId;
      }

      id = R.id.timer_container;
      ConstraintLayout timerContainer = ViewBindings.findChildViewById(rootView, id);
      if (timerContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new AdsOverlayBinding((ConstraintLayout) rootView, adIndicator, adProgress,
          adsSubsButton, timerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
