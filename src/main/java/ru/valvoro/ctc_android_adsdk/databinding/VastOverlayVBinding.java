/*
 * Holds typed references to the views of the vast_overlay_v layout, so callers reach them without
 * repeated lookups. inflate adds the layout into a given parent and binds that parent, while bind
 * looks each view up under an existing root. Both end in the constructor, which only stores the
 * references. Eight child views are required; adTuneV, openAdV and touchArea are optional and may
 * be null.
 */
package ru.valvoro.ctc_android_adsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valvoro.ctc_android_adsdk.R;

public final class VastOverlayVBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView adTitleV;

  /**
   * This is null when the bound layout has no adTuneV: bind looks it up but never fails on its
   * absence, so check it before use.
   */
  @Nullable
  public final ImageView adTuneV;

  @NonNull
  public final ImageView closeAdV;

  @NonNull
  public final TextView countdownTextV;

  /**
   * This may be null for the same reason as adTuneV, because bind does not require openAdV.
   */
  @Nullable
  public final TextView openAdV;

  @NonNull
  public final ImageView playButtonV;

  @NonNull
  public final ProgressBar progressBarV;

  @NonNull
  public final TextView skipAdV;

  /**
   * This may be null because bind does not require touchArea.
   */
  @Nullable
  public final View touchArea;

  @NonNull
  public final TextView txtAdInfo;

  @NonNull
  public final TextView txtErid;

  public VastOverlayVBinding(@NonNull View rootView, @NonNull TextView adTitleV,
      @Nullable ImageView adTuneV, @NonNull ImageView closeAdV, @NonNull TextView countdownTextV,
      @Nullable TextView openAdV, @NonNull ImageView playButtonV, @NonNull ProgressBar progressBarV,
      @NonNull TextView skipAdV, @Nullable View touchArea, @NonNull TextView txtAdInfo,
      @NonNull TextView txtErid) {
    this.rootView = rootView;
    this.adTitleV = adTitleV;
    this.adTuneV = adTuneV;
    this.closeAdV = closeAdV;
    this.countdownTextV = countdownTextV;
    this.openAdV = openAdV;
    this.playButtonV = playButtonV;
    this.progressBarV = progressBarV;
    this.skipAdV = skipAdV;
    this.touchArea = touchArea;
    this.txtAdInfo = txtAdInfo;
    this.txtErid = txtErid;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout straight into parent and then binds parent itself, so getRoot returns the
   * caller's parent rather than a new view. parent is checked for null before anything is
   * inflated.
   */
  @NonNull
  public static VastOverlayVBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because a parent is given, LayoutInflater attaches the inflated views to it, which is why
    // bind then searches parent.
    inflater.inflate(R.layout.vast_overlay_v, parent);
    return bind(parent);
  }

  /**
   * Looks up each view by ID under rootView. On the first required view that is missing, it leaves
   * the labeled block and throws. For example, if both adTitleV and closeAdV are absent, the
   * message names adTitleV, the first one checked, in the form package:id/adTitleV.
   */
  @NonNull
  public static VastOverlayVBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it still holds the ID of the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.adTitleV;
      TextView adTitleV = ViewBindings.findChildViewById(rootView, id);
      if (adTitleV == null) {
        break missingId;
      }

      id = R.id.adTuneV;
      ImageView adTuneV = ViewBindings.findChildViewById(rootView, id);

      id = R.id.closeAdV;
      ImageView closeAdV = ViewBindings.findChildViewById(rootView, id);
      if (closeAdV == null) {
        break missingId;
      }

      id = R.id.countdownTextV;
      TextView countdownTextV = ViewBindings.findChildViewById(rootView, id);
      if (countdownTextV == null) {
        break missingId;
      }

      id = R.id.openAdV;
      TextView openAdV = ViewBindings.findChildViewById(rootView, id);

      id = R.id.playButtonV;
      ImageView playButtonV = ViewBindings.findChildViewById(rootView, id);
      if (playButtonV == null) {
        break missingId;
      }

      id = R.id.progressBarV;
      ProgressBar progressBarV = ViewBindings.findChildViewById(rootView, id);
      if (progressBarV == null) {
        break missingId;
      }

      id = R.id.skipAdV;
      TextView skipAdV = ViewBindings.findChildViewById(rootView, id);
      if (skipAdV == null) {
        break missingId;
      }

      id = R.id.touchArea;
      View touchArea = ViewBindings.findChildViewById(rootView, id);

      id = R.id.txt_ad_info;
      TextView txtAdInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtAdInfo == null) {
        break missingId;
      }

      id = R.id.txt_erid;
      TextView txtErid = ViewBindings.findChildViewById(rootView, id);
      if (txtErid == null) {
        break missingId;
      }

      return new VastOverlayVBinding(rootView, adTitleV, adTuneV, closeAdV, countdownTextV, openAdV,
          playButtonV, progressBarV, skipAdV, touchArea, txtAdInfo, txtErid);
    }
    // This is reached only by a break. getResourceName turns the failed numeric ID into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
