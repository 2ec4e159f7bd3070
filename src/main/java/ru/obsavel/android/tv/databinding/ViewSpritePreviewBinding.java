/*
 * Binds the sprite-preview layout, a LinearLayout root holding one ImageView and one TextView, to
 * typed references. The inflate methods create the hierarchy and pass it to bind, which looks up
 * both children in order. bind then builds the holder or throws, naming the first id not found.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;

public final class ViewSpritePreviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView spriteFrameImage;

  @NonNull
  public final TextView spriteTimeText;

  public ViewSpritePreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView spriteFrameImage, @NonNull TextView spriteTimeText) {
    this.rootView = rootView;
    this.spriteFrameImage = spriteFrameImage;
    this.spriteTimeText = spriteTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpritePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpritePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attachToRoot false keeps root as the layout's own
    // root for bind, and attaching happens just below.
    View root = inflater.inflate(R.layout.view_sprite_preview, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpritePreviewBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      // Checked first, so if both children are absent, the error names spriteFrameImage.
      id = R.id.spriteFrameImage;
      ImageView spriteFrameImage = ViewBindings.findChildViewById(rootView, id);
      if (spriteFrameImage == null) {
        break missingId;
      }

      id = R.id.spriteTimeText;
      TextView spriteTimeText = ViewBindings.findChildViewById(rootView, id);
      if (spriteTimeText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ViewSpritePreviewBinding((LinearLayout) rootView, spriteFrameImage, spriteTimeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
