/*
 * Binds the view_title layout: inflate builds it and passes the root to bind, which finds the
 * TitleView by ID and throws when it is absent; the FrameLayout root also serves as titleView.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.TitleView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;

public final class ViewTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TitleView browseTitleGroup;

  @NonNull
  public final FrameLayout titleView;

  private ViewTitleBinding(@NonNull FrameLayout rootView, @NonNull TitleView browseTitleGroup,
      @NonNull FrameLayout titleView) {
    this.rootView = rootView;
    this.browseTitleGroup = browseTitleGroup;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the parent supply layout params while the add
    // happens below; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.browse_title_group;
      TitleView browseTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (browseTitleGroup == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException.
      FrameLayout titleView = (FrameLayout) rootView;

      return new ViewTitleBinding((FrameLayout) rootView, browseTitleGroup, titleView);
    }
    // Reached only through break missingId; the message names the resource of the ID that failed
    // to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
