/*
 * Binds the root of the view_mraid_v layout together with its one required child, the Button
 * closeBtnV. inflate puts the layout's views into a caller-supplied parent and binds that parent,
 * so the parent becomes the root. bind on its own works on any view that already contains
 * closeBtnV.
 */
package ru.valvoro.ctc_android_adsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.valvoro.ctc_android_adsdk.R;

public final class ViewMraidVBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Button closeBtnV;

  public ViewMraidVBinding(@NonNull View rootView, @NonNull Button closeBtnV) {
    this.rootView = rootView;
    this.closeBtnV = closeBtnV;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMraidVBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because a parent is given, the views are attached to it, so the following bind must search
    // parent.
    inflater.inflate(R.layout.view_mraid_v, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMraidVBinding bind(@NonNull View rootView) {
    int id = R.id.closeBtnV;
    Button closeBtnV = ViewBindings.findChildViewById(rootView, id);
    // A missing button is fatal: the NullPointerException names the resource, in the form
    // package:id/closeBtnV.
    if (closeBtnV == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ViewMraidVBinding(rootView, closeBtnV);
  }
}
