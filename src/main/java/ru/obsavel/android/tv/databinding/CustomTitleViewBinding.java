/*
 * Binds a layout whose root is a CustomTitleView and exposes that root both as getRoot() and as
 * browseTitleGroup, so the two fields hold the same object when built by bind. The inflate
 * overloads build the view and pass it to bind, which does a null check and a cast but no child
 * lookups.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.obsavel.android.tv.R;
import ru.obsavel.android.tv.ui.fragment.project.CustomTitleView;

import yads.ThrowHelper;

/**
 * A view binding for the {@code custom_title_view.xml} layout file.
 */
public final class CustomTitleViewBinding implements ViewBinding {
  @NonNull
  public final CustomTitleView rootView;

  @NonNull
  public final CustomTitleView browseTitleGroup;

  public CustomTitleViewBinding(@NonNull CustomTitleView rootView,
      @NonNull CustomTitleView browseTitleGroup) {
    this.rootView = rootView;
    this.browseTitleGroup = browseTitleGroup;
  }

  @Override
  @NonNull
  public CustomTitleView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root instead of parent, while parent
    // still supplies layout params. Attaching is done separately, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.custom_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTitleViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      ThrowHelper.nullPointer("rootView");
      return null;
    }

    CustomTitleView browseTitleGroup = (CustomTitleView) rootView;

    return new CustomTitleViewBinding((CustomTitleView) rootView, browseTitleGroup);
  }
}
