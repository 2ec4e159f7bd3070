/*
 * Binds the view_payer layout, whose top level is a merge tag, so its views go straight into a
 * parent the caller supplies. inflate always attaches them there. bind then takes that parent
 * itself as the root and requires a PlayerView inside it.
 */
package ru.obsavel.android.player.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import ru.obsavel.android.player.core.R;

/**
 * View binding for the merge layout {@code view_payer}.
 */
public final class ViewPayerBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final PlayerView playerView;

  public ViewPayerBinding(@NonNull View rootView, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout cannot be inflated without a parent, so a null parent fails here with the
    // message parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_payer, parent);
    // The binding's root is the parent, not a view from the layout, since merge adds no root view
    // of its own.
    return bind(parent);
  }

  @NonNull
  public static ViewPayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      return new ViewPayerBinding(rootView, playerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
