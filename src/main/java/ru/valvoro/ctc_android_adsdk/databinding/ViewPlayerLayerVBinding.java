/*
 * Binds the view_player_layer_v layout: a FrameLayout root holding a Media3 PlayerView with ID
 * playerViewV. Unlike the parent-bound bindings, inflate creates a fresh root, optionally adds it
 * to parent, and binds that new root. bind requires playerViewV and casts the root to FrameLayout.
 */
package ru.valvoro.ctc_android_adsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valvoro.ctc_android_adsdk.R;

public final class ViewPlayerLayerVBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PlayerView playerViewV;

  public ViewPlayerLayerVBinding(@NonNull FrameLayout rootView, @NonNull PlayerView playerViewV) {
    this.rootView = rootView;
    this.playerViewV = playerViewV;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerLayerVBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is created detached and without parent-derived layout params, so
    // the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerLayerVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_player_layer_v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerLayerVBinding bind(@NonNull View rootView) {
    int id;
    // This is a labeled block: a break jumps to the error path below, with id still naming the
    // missing view.
    missingId: {
      id = R.id.playerViewV;
      PlayerView playerViewV = ViewBindings.findChildViewById(rootView, id);
      if (playerViewV == null) {
        break missingId;
      }

      // The cast is unchecked, so a root that is not a FrameLayout raises ClassCastException even
      // when playerViewV is present.
      return new ViewPlayerLayerVBinding((FrameLayout) rootView, playerViewV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
