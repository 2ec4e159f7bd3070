/*
 * Holds typed references to the views of the player controls layout: playback buttons, position
 * and duration texts, a time bar, a dimming view and two containers. Callers either call inflate,
 * which inflates the layout and hands its root to bind, or call bind on a root that is already
 * inflated. bind looks up each required child by id in a fixed order and fails on the first one
 * that is absent, so every instance it returns has all fields set.
 */
package ru.obsavel.android.player.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.player.core.R;

/**
 * View binding for the layout {@code layout_player_controls}.
 */
public final class LayoutPlayerControlsBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the given view to RelativeLayout, so a root of any other type
   * fails with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout controlsButtons;

  @NonNull
  public final View darken;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoFfwd;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageButton exoRew;

  @NonNull
  public final ImageButton nextButtonView;

  @NonNull
  public final ImageButton prevButtonView;

  @NonNull
  public final LinearLayout progressLayout;

  /**
   * Stores the views as given and does no lookups or checks, so a caller passing views directly
   * must supply the right ones.
   */
  public LayoutPlayerControlsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout controlsButtons, @NonNull View darken, @NonNull TextView exoDuration,
      @NonNull ImageButton exoFfwd, @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay,
      @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull ImageButton exoRew, @NonNull ImageButton nextButtonView,
      @NonNull ImageButton prevButtonView, @NonNull LinearLayout progressLayout) {
    this.rootView = rootView;
    this.controlsButtons = controlsButtons;
    this.darken = darken;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.exoRew = exoRew;
    this.nextButtonView = nextButtonView;
    this.prevButtonView = prevButtonView;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the root in the XML are not applied, and the
    // root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params built for it; attaching is always
    // false here and is done by addView below, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerControlsBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, when a break leaves the labeled block, it still holds
    // the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.controls_buttons;
      // findChildViewById gives null when no view under rootView has this id; a null result leaves
      // the block at once, so later ids are not searched.
      LinearLayout controlsButtons = ViewBindings.findChildViewById(rootView, id);
      if (controlsButtons == null) {
        break missingId;
      }

      id = R.id.darken;
      View darken = ViewBindings.findChildViewById(rootView, id);
      if (darken == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_ffwd;
      ImageButton exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageButton exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageButton exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageButton exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      id = R.id.nextButtonView;
      ImageButton nextButtonView = ViewBindings.findChildViewById(rootView, id);
      if (nextButtonView == null) {
        break missingId;
      }

      id = R.id.prevButtonView;
      ImageButton prevButtonView = ViewBindings.findChildViewById(rootView, id);
      if (prevButtonView == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      return new LayoutPlayerControlsBinding((RelativeLayout) rootView, controlsButtons, darken,
          exoDuration, exoFfwd, exoPause, exoPlay, exoPosition, exoProgress, exoRew,
          nextButtonView, prevButtonView, progressLayout);
    }
    // Turns the numeric id into its resource name for the message; for example, a layout lacking
    // exo_play yields a name of the form package:id/exo_play.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException carrying that name, not by leaving a
    // field null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
