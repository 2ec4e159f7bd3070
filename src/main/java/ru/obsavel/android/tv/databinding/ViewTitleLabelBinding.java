/*
 * Binds the title-label layout, a FrameLayout root containing a leanback TitleView, to typed
 * references. The inflate methods create the hierarchy and pass it to bind. bind looks up the
 * single child id and then fills two fields, rootView and titleView, with the same root object. It
 * throws, naming the id, when the TitleView is absent.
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

public final class ViewTitleLabelBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TitleView browseTitleGroup;

  @NonNull
  public final FrameLayout titleView;

  public ViewTitleLabelBinding(@NonNull FrameLayout rootView, @NonNull TitleView browseTitleGroup,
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
  public static ViewTitleLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attachToRoot false keeps root as the FrameLayout that
    // bind casts, and attaching is done just below.
    View root = inflater.inflate(R.layout.view_title_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleLabelBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      // This is the only lookup, so a failure always reports browse_title_group.
      id = R.id.browse_title_group;
      TitleView browseTitleGroup = ViewBindings.findChildViewById(rootView, id);
      if (browseTitleGroup == null) {
        break missingId;
      }

      // titleView is not looked up; it is the root itself. rootView and titleView therefore refer
      // to the same FrameLayout, and changing one changes the other.
      FrameLayout titleView = (FrameLayout) rootView;

      return new ViewTitleLabelBinding((FrameLayout) rootView, browseTitleGroup, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
