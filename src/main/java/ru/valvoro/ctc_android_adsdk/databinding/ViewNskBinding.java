/*
 * Binds the view_nsk layout, exposing its RelativeLayout with ID nsk_ads_layout as nskAdsLayout
 * next to the root. inflate adds the layout's views into a required parent and then binds that
 * parent, making it the root. bind looks up the one required child and fails at once if it is
 * absent.
 */
package ru.valvoro.ctc_android_adsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valvoro.ctc_android_adsdk.R;

public final class ViewNskBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * This is found by R.id.nsk_ads_layout; the field name differs from the ID, so search layouts by
   * the ID.
   */
  @NonNull
  public final RelativeLayout nskAdsLayout;

  public ViewNskBinding(@NonNull View rootView, @NonNull RelativeLayout nskAdsLayout) {
    this.rootView = rootView;
    this.nskAdsLayout = nskAdsLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNskBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_nsk, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNskBinding bind(@NonNull View rootView) {
    int id = R.id.nsk_ads_layout;
    RelativeLayout nskAdsLayout = ViewBindings.findChildViewById(rootView, id);
    // If the layout is absent, bind throws a NullPointerException carrying the resource name
    // instead of returning a half-filled binding.
    if (nskAdsLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ViewNskBinding(rootView, nskAdsLayout);
  }
}
