/*
 * Binds the overlay surface layout: a FrameLayout root with a SurfaceView and two TextViews.
 * inflate builds the layout and passes its root to bind. bind finds the three children by id in
 * order, stops at the first one missing and throws with its resource name; otherwise it returns an
 * instance with all fields set.
 */
package ru.obsavel.android.player.core.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.player.core.R;

/**
 * View binding for the layout {@code overlay_surface}.
 */
public final class OverlaySurfaceBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SurfaceView textureview;

  @NonNull
  public final TextView viewBackward;

  @NonNull
  public final TextView viewForward;

  public OverlaySurfaceBinding(@NonNull FrameLayout rootView, @NonNull SurfaceView textureview,
      @NonNull TextView viewBackward, @NonNull TextView viewForward) {
    this.rootView = rootView;
    this.textureview = textureview;
    this.viewBackward = viewBackward;
    this.viewForward = viewForward;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlaySurfaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlaySurfaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params suited to that
    // parent; addView attaches it only on request, so a true attachToParent with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.overlay_surface, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlaySurfaceBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the constructor and reaches the throw below, with id still
    // naming the view that was not found.
    missingId: {
      id = R.id.textureview;
      SurfaceView textureview = ViewBindings.findChildViewById(rootView, id);
      if (textureview == null) {
        break missingId;
      }

      id = R.id.view_backward;
      TextView viewBackward = ViewBindings.findChildViewById(rootView, id);
      if (viewBackward == null) {
        break missingId;
      }

      id = R.id.view_forward;
      TextView viewForward = ViewBindings.findChildViewById(rootView, id);
      if (viewForward == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new OverlaySurfaceBinding((FrameLayout) rootView, textureview, viewBackward,
          viewForward);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
