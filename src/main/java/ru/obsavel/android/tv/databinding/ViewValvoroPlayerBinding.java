/*
 * Wraps the view_valvoro_player layout in typed references to its child views. Either inflate
 * overload inflates the layout and hands the root to bind, which looks up each required child by
 * id in a fixed order and stops at the first one that is absent. A successful bind returns a
 * binding whose fields are all non-null. A missing child ends in a NullPointerException naming the
 * resource, not in a partly filled binding.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;
import ru.welsavia.channelone.tv1player.widget.LiveStreamControlsView;

/**
 * Binding for the view_valvoro_player layout. The layout's root is itself a
 * LiveStreamControlsView, so rootView and liveStreamControls always hold the same object.
 */
public final class ViewValvoroPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot. This is the view to add to a hierarchy or set as content.
   */
  @NonNull
  public final LiveStreamControlsView rootView;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final ImageButton feedbackButton;

  @NonNull
  public final LinearLayout goLiveButton;

  @NonNull
  public final LiveStreamControlsView liveStreamControls;

  @NonNull
  public final ImageButton pauseButton;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final TextView programTitle;

  @NonNull
  public final LinearLayout programTitlePanel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageButton qualityButton;

  @NonNull
  public final LinearLayout recordedBroadcasts;

  @NonNull
  public final FrameLayout seekBarPanel;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final Button subtitlesButton;

  @NonNull
  public final Button watchFromBeginningButton;

  /**
   * Stores the references without checking them. Callers other than bind must pass views from the
   * same inflated tree themselves.
   */
  public ViewValvoroPlayerBinding(@NonNull LiveStreamControlsView rootView,
      @NonNull TextView endTime, @NonNull ImageButton feedbackButton,
      @NonNull LinearLayout goLiveButton, @NonNull LiveStreamControlsView liveStreamControls,
      @NonNull ImageButton pauseButton, @NonNull ImageButton playButton,
      @NonNull TextView programTitle, @NonNull LinearLayout programTitlePanel,
      @NonNull ProgressBar progressBar, @NonNull ImageButton qualityButton,
      @NonNull LinearLayout recordedBroadcasts, @NonNull FrameLayout seekBarPanel,
      @NonNull SeekBar seekbar, @NonNull TextView startTime, @NonNull Button subtitlesButton,
      @NonNull Button watchFromBeginningButton) {
    this.rootView = rootView;
    this.endTime = endTime;
    this.feedbackButton = feedbackButton;
    this.goLiveButton = goLiveButton;
    this.liveStreamControls = liveStreamControls;
    this.pauseButton = pauseButton;
    this.playButton = playButton;
    this.programTitle = programTitle;
    this.programTitlePanel = programTitlePanel;
    this.progressBar = progressBar;
    this.qualityButton = qualityButton;
    this.recordedBroadcasts = recordedBroadcasts;
    this.seekBarPanel = seekBarPanel;
    this.seekbar = seekbar;
    this.startTime = startTime;
    this.subtitlesButton = subtitlesButton;
    this.watchFromBeginningButton = watchFromBeginningButton;
  }

  @Override
  @NonNull
  public LiveStreamControlsView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout params from XML are not resolved against any
   * container. The caller must set params when adding the view.
   */
  @NonNull
  public static ViewValvoroPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewValvoroPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so inflate returns the layout root itself rather
    // than the parent. bind needs that root to search from and to cast.
    View root = inflater.inflate(R.layout.view_valvoro_player, parent, false);
    // Attaching by hand here needs a non-null parent. With attachToParent true and parent null,
    // addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewValvoroPlayerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Labeled block: every break skips the return below and falls through to the throw, giving one
    // shared failure path for all fifteen lookups.
    missingId: {
      id = R.id.endTime;
      // findChildViewById searches the descendants of rootView. A view with the right id but the
      // wrong class would fail at this assignment with a ClassCastException rather than break.
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.feedback_button;
      ImageButton feedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.go_live_button;
      LinearLayout goLiveButton = ViewBindings.findChildViewById(rootView, id);
      if (goLiveButton == null) {
        break missingId;
      }

      // The root itself is used here with no lookup. If the layout root is not a
      // LiveStreamControlsView, this throws ClassCastException instead of the missing-id error,
      // but only after the first three lookups pass.
      LiveStreamControlsView liveStreamControls = (LiveStreamControlsView) rootView;

      id = R.id.pause_button;
      ImageButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.program_title;
      TextView programTitle = ViewBindings.findChildViewById(rootView, id);
      if (programTitle == null) {
        break missingId;
      }

      id = R.id.program_title_panel;
      LinearLayout programTitlePanel = ViewBindings.findChildViewById(rootView, id);
      if (programTitlePanel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.qualityButton;
      ImageButton qualityButton = ViewBindings.findChildViewById(rootView, id);
      if (qualityButton == null) {
        break missingId;
      }

      id = R.id.recordedBroadcasts;
      LinearLayout recordedBroadcasts = ViewBindings.findChildViewById(rootView, id);
      if (recordedBroadcasts == null) {
        break missingId;
      }

      id = R.id.seek_bar_panel;
      FrameLayout seekBarPanel = ViewBindings.findChildViewById(rootView, id);
      if (seekBarPanel == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.subtitlesButton;
      Button subtitlesButton = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesButton == null) {
        break missingId;
      }

      id = R.id.watch_from_beginning_button;
      Button watchFromBeginningButton = ViewBindings.findChildViewById(rootView, id);
      if (watchFromBeginningButton == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The root is cast again for the
      // rootView parameter, so both fields get the same object.
      return new ViewValvoroPlayerBinding((LiveStreamControlsView) rootView, endTime,
          feedbackButton, goLiveButton, liveStreamControls, pauseButton, playButton, programTitle,
          programTitlePanel, progressBar, qualityButton, recordedBroadcasts, seekBarPanel, seekbar,
          startTime, subtitlesButton, watchFromBeginningButton);
    }
    // getResourceName gives the "package:type/entry" form. For example, if the seekbar lookup
    // fails, the message ends in "<package>:id/seekbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
