/*
 * Wraps an inflated activity_movies_collection layout so callers reach its root RelativeLayout and
 * four child views through final fields instead of repeated lookups. Callers either inflate the
 * layout through one of the inflate overloads, both of which end in bind, or pass an already
 * inflated view straight to bind. bind resolves every child before constructing the object, so a
 * binding it returns never holds a null field.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;
import ru.obsavel.android.tv.ui.custom.AmbilightView;

public final class ActivityMoviesCollectionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AmbilightView ambilightView;

  @NonNull
  public final View backgroundDimmer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ProgressBar loaderProgress;

  public ActivityMoviesCollectionBinding(@NonNull RelativeLayout rootView,
      @NonNull AmbilightView ambilightView, @NonNull View backgroundDimmer,
      @NonNull FrameLayout fragmentContainer, @NonNull ProgressBar loaderProgress) {
    this.rootView = rootView;
    this.ambilightView = ambilightView;
    this.backgroundDimmer = backgroundDimmer;
    this.fragmentContainer = fragmentContainer;
    this.loaderProgress = loaderProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoviesCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoviesCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false, so the parent only supplies layout parameters.
    // Attaching happens below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_movies_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoviesCollectionBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    // Ids are checked in a fixed order, so when several are absent the error names the first one,
    // for example ambilight_view before loader_progress.
    missingId: {
      id = R.id.ambilight_view;
      AmbilightView ambilightView = ViewBindings.findChildViewById(rootView, id);
      if (ambilightView == null) {
        break missingId;
      }

      id = R.id.background_dimmer;
      View backgroundDimmer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimmer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loader_progress;
      ProgressBar loaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (loaderProgress == null) {
        break missingId;
      }

      // rootView must really be a RelativeLayout; any other root type fails this cast with
      // ClassCastException.
      return new ActivityMoviesCollectionBinding((RelativeLayout) rootView, ambilightView,
          backgroundDimmer, fragmentContainer, loaderProgress);
    }
    // getResourceName yields the package-qualified form, such as
    // ru.obsavel.android.tv:id/fragment_container, so the message identifies the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
