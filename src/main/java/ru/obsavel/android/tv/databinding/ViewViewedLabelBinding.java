/*
 * Binds the viewed-label layout, a FrameLayout root holding a CardView and an ImageView, to typed
 * references. The inflate methods create the hierarchy and pass it to bind. bind looks up the two
 * child ids in order and builds the holder, or throws naming the first id not found. The container
 * field is the root itself, so it and rootView always refer to the same object.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;

public final class ViewViewedLabelBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView viewedLabel;

  public ViewViewedLabelBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull FrameLayout container, @NonNull ImageView viewedLabel) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.container = container;
    this.viewedLabel = viewedLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewViewedLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewViewedLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is this layout's FrameLayout, which bind casts, rather than
    // the parent.
    View root = inflater.inflate(R.layout.view_viewed_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewViewedLabelBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      // Checked first, so if both children are absent, the error names card_view.
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so container and rootView are one FrameLayout;
      // a root of another class fails this cast.
      FrameLayout container = (FrameLayout) rootView;

      // id is reassigned only after the cast above, so a break here reports viewed_label.
      id = R.id.viewed_label;
      ImageView viewedLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewedLabel == null) {
        break missingId;
      }

      return new ViewViewedLabelBinding((FrameLayout) rootView, cardView, container, viewedLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
