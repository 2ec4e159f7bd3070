/*
 * Binds a LinearLayout-rooted header item with two image views and a text view. bind finds
 * endIcon, iconImage and textHeader in that order and breaks to the error path at the first one
 * absent. It reuses the root as headerContainer instead of looking that up. A missing ID is
 * reported as its resource name through ThrowHelper.nullPointer.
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

import yads.ThrowHelper;

/**
 * A view binding for the {@code item_header_icon.xml} layout file.
 */
public final class ItemHeaderIconBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView endIcon;

  /**
   * bind fills this with the root view itself, so when built by bind it and rootView are the same
   * object.
   */
  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView textHeader;

  public ItemHeaderIconBinding(@NonNull LinearLayout rootView, @NonNull ImageView endIcon,
      @NonNull LinearLayout headerContainer, @NonNull ImageView iconImage,
      @NonNull TextView textHeader) {
    this.rootView = rootView;
    this.endIcon = endIcon;
    this.headerContainer = headerContainer;
    this.iconImage = iconImage;
    this.textHeader = textHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeaderIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeaderIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout root, which bind needs to cast.
    // Attaching afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.item_header_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeaderIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.endIcon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      // The root layout itself serves as the header container.
      LinearLayout headerContainer = (LinearLayout) rootView;

      // The headerContainer cast above runs before this lookup. So a root that is not a
      // LinearLayout raises ClassCastException even if iconImage or textHeader is also missing,
      // and that cast leaves id unchanged.
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.textHeader;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      return new ItemHeaderIconBinding((LinearLayout) rootView, endIcon, headerContainer, iconImage,
          textHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ThrowHelper.nullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
