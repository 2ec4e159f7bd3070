/*
 * Wraps the view_loading_v layout, whose FrameLayout root is the only view it holds. inflate
 * creates the view and may add it to a parent, then bind casts the root and stores it.
 */
package ru.valvoro.ctc_android_adsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.valvoro.ctc_android_adsdk.R;

public final class ViewLoadingVBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ViewLoadingVBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingVBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params, while adding the view to parent is left to
    // the attachToParent check below.
    View root = inflater.inflate(R.layout.view_loading_v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingVBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is unchecked, so a rootView that is not a FrameLayout throws ClassCastException.
    return new ViewLoadingVBinding((FrameLayout) rootView);
  }
}
