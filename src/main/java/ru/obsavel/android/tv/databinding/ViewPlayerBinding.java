/*
 * Binds the player layout, whose root is a ConstraintLayout, to typed references for its ad,
 * channel, PIN and HbbTV overlays, labels, subtitle views, progress bar, sprite preview, compose
 * view and content frame. The inflate methods create the hierarchy and pass it to bind, and bind
 * can also be called on a hierarchy that already exists. bind checks twenty child ids in a fixed
 * order and hands one of them to AdsOverlayBinding.bind, so the ads overlay is exposed as its own
 * nested binding. It then builds the holder or throws, naming the first id not found. All fields
 * are final, so callers see the same view objects for the holder's lifetime.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.SubtitleView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;
import ru.obsavel.android.tv.ui.components.SpritePreviewView;

public final class ViewPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView adWarning;

  @NonNull
  public final CardView adWarningContainer;

  /**
   * Holds the nested binding built from the child with id adsOverlay, not that child view itself,
   * so callers reach the overlay's inner views through this object.
   */
  @NonNull
  public final AdsOverlayBinding adsOverlay;

  @NonNull
  public final LinearLayout adsOverlayContainer;

  @NonNull
  public final TextView ageLabel;

  @NonNull
  public final CardView channelOverlay;

  @NonNull
  public final FrameLayout contentFragment;

  @NonNull
  public final ComposeView feedbackComposeView;

  @NonNull
  public final FrameLayout hbbtvOverlayContainer;

  /**
   * Declared only as View, so the lookup places no widget-class requirement on this child; only
   * its presence is checked.
   */
  @NonNull
  public final View loadedFlag;

  @NonNull
  public final CardView pinConfirmBackground;

  @NonNull
  public final TextView playerInfo;

  @NonNull
  public final TextView playerInfoRight;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CardView skipTitre;

  @NonNull
  public final TextView smokeLabel;

  /**
   * Uses the project's own SpritePreviewView class, so the child with this id must be that class
   * or a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final SpritePreviewView spritePreview;

  @NonNull
  public final CardView subtitleContainer;

  @NonNull
  public final TextView subtitles;

  @NonNull
  public final SubtitleView subtitlesView;

  /**
   * Assigns every argument to its field without checks. The twenty-one arguments must follow this
   * exact order, which bind matches when it calls this constructor.
   */
  public ViewPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adWarning,
      @NonNull CardView adWarningContainer, @NonNull AdsOverlayBinding adsOverlay,
      @NonNull LinearLayout adsOverlayContainer, @NonNull TextView ageLabel,
      @NonNull CardView channelOverlay, @NonNull FrameLayout contentFragment,
      @NonNull ComposeView feedbackComposeView, @NonNull FrameLayout hbbtvOverlayContainer,
      @NonNull View loadedFlag, @NonNull CardView pinConfirmBackground,
      @NonNull TextView playerInfo, @NonNull TextView playerInfoRight, @NonNull ProgressBar progress,
      @NonNull CardView skipTitre, @NonNull TextView smokeLabel,
      @NonNull SpritePreviewView spritePreview, @NonNull CardView subtitleContainer,
      @NonNull TextView subtitles, @NonNull SubtitleView subtitlesView) {
    this.rootView = rootView;
    this.adWarning = adWarning;
    this.adWarningContainer = adWarningContainer;
    this.adsOverlay = adsOverlay;
    this.adsOverlayContainer = adsOverlayContainer;
    this.ageLabel = ageLabel;
    this.channelOverlay = channelOverlay;
    this.contentFragment = contentFragment;
    this.feedbackComposeView = feedbackComposeView;
    this.hbbtvOverlayContainer = hbbtvOverlayContainer;
    this.loadedFlag = loadedFlag;
    this.pinConfirmBackground = pinConfirmBackground;
    this.playerInfo = playerInfo;
    this.playerInfoRight = playerInfoRight;
    this.progress = progress;
    this.skipTitre = skipTitre;
    this.smokeLabel = smokeLabel;
    this.spritePreview = spritePreview;
    this.subtitleContainer = subtitleContainer;
    this.subtitles = subtitles;
    this.subtitlesView = subtitlesView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root gets no LayoutParams from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching LayoutParams. attachToRoot
    // stays false so that root is the layout's ConstraintLayout rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.view_player, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it naming the failed view. With this order,
      // a layout lacking both ad_warning and subtitlesView is reported as lacking ad_warning.
      id = R.id.ad_warning;
      // The generic result is cast on assignment, so a child with this id but another widget class
      // fails with ClassCastException rather than reaching the break.
      TextView adWarning = ViewBindings.findChildViewById(rootView, id);
      if (adWarning == null) {
        break missingId;
      }

      id = R.id.ad_warning_container;
      CardView adWarningContainer = ViewBindings.findChildViewById(rootView, id);
      if (adWarningContainer == null) {
        break missingId;
      }

      id = R.id.adsOverlay;
      // Fetched as a plain View because it serves only as the starting point for the nested
      // binding built next.
      View adsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (adsOverlay == null) {
        break missingId;
      }
      // The nested bind runs before the remaining ids are checked. Anything it throws escapes from
      // this point, and the lookups below are never reached.
      AdsOverlayBinding binding_adsOverlay = AdsOverlayBinding.bind(adsOverlay);

      id = R.id.ads_overlay_container;
      LinearLayout adsOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsOverlayContainer == null) {
        break missingId;
      }

      id = R.id.ageLabel;
      TextView ageLabel = ViewBindings.findChildViewById(rootView, id);
      if (ageLabel == null) {
        break missingId;
      }

      id = R.id.channelOverlay;
      CardView channelOverlay = ViewBindings.findChildViewById(rootView, id);
      if (channelOverlay == null) {
        break missingId;
      }

      id = R.id.content_fragment;
      FrameLayout contentFragment = ViewBindings.findChildViewById(rootView, id);
      if (contentFragment == null) {
        break missingId;
      }

      id = R.id.feedback_compose_view;
      ComposeView feedbackComposeView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackComposeView == null) {
        break missingId;
      }

      id = R.id.hbbtv_overlay_container;
      FrameLayout hbbtvOverlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (hbbtvOverlayContainer == null) {
        break missingId;
      }

      id = R.id.loadedFlag;
      View loadedFlag = ViewBindings.findChildViewById(rootView, id);
      if (loadedFlag == null) {
        break missingId;
      }

      id = R.id.pinConfirmBackground;
      CardView pinConfirmBackground = ViewBindings.findChildViewById(rootView, id);
      if (pinConfirmBackground == null) {
        break missingId;
      }

      id = R.id.playerInfo;
      TextView playerInfo = ViewBindings.findChildViewById(rootView, id);
      if (playerInfo == null) {
        break missingId;
      }

      id = R.id.playerInfoRight;
      TextView playerInfoRight = ViewBindings.findChildViewById(rootView, id);
      if (playerInfoRight == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.skip_titre;
      CardView skipTitre = ViewBindings.findChildViewById(rootView, id);
      if (skipTitre == null) {
        break missingId;
      }

      id = R.id.smokeLabel;
      TextView smokeLabel = ViewBindings.findChildViewById(rootView, id);
      if (smokeLabel == null) {
        break missingId;
      }

      id = R.id.spritePreview;
      SpritePreviewView spritePreview = ViewBindings.findChildViewById(rootView, id);
      if (spritePreview == null) {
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

      id = R.id.subtitlesView;
      SubtitleView subtitlesView = ViewBindings.findChildViewById(rootView, id);
      if (subtitlesView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout for this cast to succeed, independent of
      // whether its children were found.
      return new ViewPlayerBinding((ConstraintLayout) rootView, adWarning, adWarningContainer,
          binding_adsOverlay, adsOverlayContainer, ageLabel, channelOverlay, contentFragment,
          feedbackComposeView, hbbtvOverlayContainer, loadedFlag, pinConfirmBackground, playerInfo,
          playerInfoRight, progress, skipTitre, smokeLabel, spritePreview, subtitleContainer,
          subtitles, subtitlesView);
    }
    // Converts the int id into its full package:type/entry resource name, so the message names the
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here instead of returning means a holder is never created with any field left unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
