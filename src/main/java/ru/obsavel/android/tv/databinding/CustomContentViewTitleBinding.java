/*
 * Binds custom_content_view_title, a layout whose views are inflated directly into a parent
 * supplied by the caller rather than under a root of their own. inflate therefore always attaches
 * and then binds the parent. As a result getRoot returns that parent, and the Button and TextView
 * are looked up among its children.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;

public final class CustomContentViewTitleBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Button buttonOpenArchivedProjects;

  @NonNull
  public final TextView titleTv;

  public CustomContentViewTitleBinding(@NonNull View rootView,
      @NonNull Button buttonOpenArchivedProjects, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.buttonOpenArchivedProjects = buttonOpenArchivedProjects;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomContentViewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required here because the layout's views need somewhere to be attached; there
    // is no overload without one.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated views to parent, since a non-null root
    // implies attachToRoot true.
    inflater.inflate(R.layout.custom_content_view_title, parent);
    return bind(parent);
  }

  @NonNull
  public static CustomContentViewTitleBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.button_open_archived_projects;
      Button buttonOpenArchivedProjects = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenArchivedProjects == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // rootView is kept as a plain View, so no cast can fail here.
      return new CustomContentViewTitleBinding(rootView, buttonOpenArchivedProjects, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
