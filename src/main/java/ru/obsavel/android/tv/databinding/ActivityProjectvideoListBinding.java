/*
 * Binds the activity_projectvideo_list layout to a RelativeLayout root plus its required
 * loader_progress ProgressBar. Every instance comes through bind, either directly with an existing
 * view or via the inflate overloads, and bind returns only once the progress bar has been found.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;

public final class ActivityProjectvideoListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBar loaderProgress;

  public ActivityProjectvideoListBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar loaderProgress) {
    this.rootView = rootView;
    this.loaderProgress = loaderProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProjectvideoListBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no parent layout parameters
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectvideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_projectvideo_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectvideoListBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    // The labeled block exits early when loader_progress is absent, which skips the constructor
    // and reaches the throw with id still set to that resource.
    missingId: {
      id = R.id.loader_progress;
      ProgressBar loaderProgress = ViewBindings.findChildViewById(rootView, id);
      if (loaderProgress == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or this cast throws.
      return new ActivityProjectvideoListBinding((RelativeLayout) rootView, loaderProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
