/*
 * Binds a ConstraintLayout-rooted promo screen layout with an AgeView, two buttons, an image view
 * and a scrim view, all required. inflate builds the tree and passes it to bind, which finds each
 * child in a fixed order. bind stops at the first one missing and names its ID through
 * ThrowHelper.nullPointer. The root is cast and the binding returned only when every lookup
 * succeeds.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;
import ru.obsavel.android.ui.iview.AgeView;

import yads.ThrowHelper;

/**
 * A view binding for the {@code fragment_promo_screen.xml} layout file.
 */
public final class FragmentPromoScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AgeView ageView;

  @NonNull
  public final Button btnAction;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final ImageView promoImageView;

  /**
   * Typed as plain View, so any view carrying the scrim ID is accepted without a type check on
   * assignment.
   */
  @NonNull
  public final View scrimView;

  public FragmentPromoScreenBinding(@NonNull ConstraintLayout rootView, @NonNull AgeView ageView,
      @NonNull Button btnAction, @NonNull Button btnDismiss, @NonNull ImageView promoImageView,
      @NonNull View scrimView) {
    this.rootView = rootView;
    this.ageView = ageView;
    this.btnAction = btnAction;
    this.btnDismiss = btnDismiss;
    this.promoImageView = promoImageView;
    this.scrimView = scrimView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromoScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromoScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so bind receives the layout root rather than the parent.
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_promo_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromoScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ageView;
      // The assignment casts whatever view holds this ID, so a view of another type raises
      // ClassCastException instead of the missing-ID report.
      AgeView ageView = ViewBindings.findChildViewById(rootView, id);
      if (ageView == null) {
        break missingId;
      }

      id = R.id.btnAction;
      Button btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnDismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.promoImageView;
      ImageView promoImageView = ViewBindings.findChildViewById(rootView, id);
      if (promoImageView == null) {
        break missingId;
      }

      id = R.id.scrimView;
      // This is the last lookup. If scrimView alone is missing, id is R.id.scrimView when the
      // block is left, and the message names that ID.
      View scrimView = ViewBindings.findChildViewById(rootView, id);
      if (scrimView == null) {
        break missingId;
      }

      return new FragmentPromoScreenBinding((ConstraintLayout) rootView, ageView, btnAction,
          btnDismiss, promoImageView, scrimView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ThrowHelper.nullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
