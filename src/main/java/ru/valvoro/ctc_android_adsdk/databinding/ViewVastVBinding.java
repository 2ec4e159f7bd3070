/*
 * Binds the view_vast_v layout, whose one required child is a PlayerLayerView with ID
 * player_layer. inflate adds the layout's views into a required parent and binds that parent,
 * which is the root afterwards. bind fails with a NullPointerException naming the ID when
 * player_layer is not found.
 */
package ru.valvoro.ctc_android_adsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valvoro.ctc_android_adsdk.PlayerLayerView;
import ru.valvoro.ctc_android_adsdk.R;

public final class ViewVastVBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * The field is typed as this package's PlayerLayerView. The view found under player_layer is
   * cast at assignment, so a view of another class there fails with ClassCastException.
   */
  @NonNull
  public final PlayerLayerView playerLayer;

  public ViewVastVBinding(@NonNull View rootView, @NonNull PlayerLayerView playerLayer) {
    this.rootView = rootView;
    this.playerLayer = playerLayer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVastVBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_vast_v, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewVastVBinding bind(@NonNull View rootView) {
    int id = R.id.player_layer;
    PlayerLayerView playerLayer = ViewBindings.findChildViewById(rootView, id);
    if (playerLayer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ViewVastVBinding(rootView, playerLayer);
  }
}
