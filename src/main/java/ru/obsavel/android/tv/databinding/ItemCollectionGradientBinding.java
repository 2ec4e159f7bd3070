/*
 * Binds a card layout whose root is a CollectionGradientCardRoot with one required TextView,
 * all_label. inflate creates the tree, attaches it only when asked and calls bind. bind either
 * finds the label or reports its missing ID through ThrowHelper.nullPointer.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;
import ru.obsavel.android.tv.ui.cardview.CollectionGradientCardRoot;

import yads.ThrowHelper;

/**
 * A view binding for the {@code item_collection_gradient.xml} layout file.
 */
public final class ItemCollectionGradientBinding implements ViewBinding {
  @NonNull
  public final CollectionGradientCardRoot rootView;

  @NonNull
  public final TextView allLabel;

  public ItemCollectionGradientBinding(@NonNull CollectionGradientCardRoot rootView,
      @NonNull TextView allLabel) {
    this.rootView = rootView;
    this.allLabel = allLabel;
  }

  /**
   * Returns the concrete root type, so callers reach CollectionGradientCardRoot members without a
   * cast.
   */
  @Override
  @NonNull
  public CollectionGradientCardRoot getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectionGradientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionGradientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_collection_gradient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectionGradientBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.all_label;
      // The search covers the root's descendants only. A view with this ID that is not a TextView
      // raises ClassCastException on assignment.
      TextView allLabel = ViewBindings.findChildViewById(rootView, id);
      if (allLabel == null) {
        break missingId;
      }

      // The root cast happens only after the label is found, and a root of another type fails
      // here.
      return new ItemCollectionGradientBinding((CollectionGradientCardRoot) rootView, allLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ThrowHelper.nullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
