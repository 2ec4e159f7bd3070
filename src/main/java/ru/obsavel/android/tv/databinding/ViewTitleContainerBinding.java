/*
 * Wraps the title-container layout, whose root is an EmptyTitleView with no child ids to look up.
 * The inflate methods build the view and pass it to bind, which only checks for null and casts.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.obsavel.android.tv.R;
import ru.obsavel.android.tv.ui.fragment.EmptyTitleView;

public final class ViewTitleContainerBinding implements ViewBinding {
  @NonNull
  public final EmptyTitleView rootView;

  public ViewTitleContainerBinding(@NonNull EmptyTitleView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EmptyTitleView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the EmptyTitleView itself, which bind casts, rather than
    // the parent.
    View root = inflater.inflate(R.layout.view_title_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleContainerBinding bind(@NonNull View rootView) {
    // Unlike the other bind methods, there is no id lookup to fail here, so the only failure
    // reported by name is a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an EmptyTitleView fails this cast with ClassCastException.
    return new ViewTitleContainerBinding((EmptyTitleView) rootView);
  }
}
