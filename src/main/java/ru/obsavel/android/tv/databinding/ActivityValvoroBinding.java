/*
 * Exposes the views of the activity_valvoro layout: two FragmentContainerView hosts, a
 * ComposeView, a CardView and a TextView. Callers get an instance through inflate or bind. inflate
 * never attaches during inflation and adds the root itself only on request. bind looks up the five
 * ids one after another and stops at the first absent one, so only that id appears in the error.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;

/**
 * Holds the views of activity_valvoro; all five children must exist under a ConstraintLayout root
 * or bind throws.
 */
public final class ActivityValvoroBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView contentFragment;

  @NonNull
  public final FragmentContainerView playerContainerView;

  @NonNull
  public final ComposeView playerControlsCompose;

  @NonNull
  public final CardView subtitleContainer;

  @NonNull
  public final TextView subtitles;

  public ActivityValvoroBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView contentFragment,
      @NonNull FragmentContainerView playerContainerView,
      @NonNull ComposeView playerControlsCompose, @NonNull CardView subtitleContainer,
      @NonNull TextView subtitles) {
    this.rootView = rootView;
    this.contentFragment = contentFragment;
    this.playerContainerView = playerContainerView;
    this.playerControlsCompose = playerControlsCompose;
    this.subtitleContainer = subtitleContainer;
    this.subtitles = subtitles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityValvoroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityValvoroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // An attachToParent of true needs a non-null parent, because addView is called on it. With
    // false, the parent, if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_valvoro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityValvoroBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The lookup order is content_fragment, playerContainerView, player_controls_compose,
      // subtitle_container, subtitles. For example, if both subtitle_container and subtitles are
      // absent, the message names subtitle_container.
      id = R.id.content_fragment;
      FragmentContainerView contentFragment = ViewBindings.findChildViewById(rootView, id);
      if (contentFragment == null) {
        break missingId;
      }

      // This id is camelCase in the resources, so its field is R.id.playerContainerView rather
      // than a snake_case name like the others.
      id = R.id.playerContainerView;
      FragmentContainerView playerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerView == null) {
        break missingId;
      }

      id = R.id.player_controls_compose;
      ComposeView playerControlsCompose = ViewBindings.findChildViewById(rootView, id);
      if (playerControlsCompose == null) {
        break missingId;
      }

      id = R.id.subtitle_container;
      CardView subtitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (subtitleContainer == null) {
        break missingId;
      }

      id = R.id.subtitles;
      TextView subtitles = ViewBindings.findChildViewById(rootView, id);
      if (subtitles == null) {
        break missingId;
      }

      // Every local is non-null at this point; the root must be a ConstraintLayout or the cast
      // throws ClassCastException.
      return new ActivityValvoroBinding((ConstraintLayout) rootView, contentFragment,
          playerContainerView, playerControlsCompose, subtitleContainer, subtitles);
    }
    // The resource name has the package:type/entry form, for instance
    // ru.obsavel.android.tv:id/subtitles.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
