/*
 * Binds the channel_overlay layout, whose root is a CardView containing two RelativeLayout blocks
 * and a Button. Instances come from bind, reached either directly or through the inflate
 * overloads, which inflate without attaching and add the root to a parent only on request. bind
 * requires all three ids and reports the first missing one by its resource name.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;

public final class ChannelOverlayBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final RelativeLayout btnBlock;

  @NonNull
  public final Button subscribeBtn;

  @NonNull
  public final RelativeLayout textBlock;

  public ChannelOverlayBinding(@NonNull CardView rootView, @NonNull RelativeLayout btnBlock,
      @NonNull Button subscribeBtn, @NonNull RelativeLayout textBlock) {
    this.rootView = rootView;
    this.btnBlock = btnBlock;
    this.subscribeBtn = subscribeBtn;
    this.textBlock = textBlock;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps root equal to the CardView itself, so bind sees the layout root and
    // not the parent.
    View root = inflater.inflate(R.layout.channel_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelOverlayBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The ids are checked in the order btnBlock, subscribe_btn, textBlock. A layout missing both
      // the button and textBlock reports subscribe_btn.
      id = R.id.btnBlock;
      RelativeLayout btnBlock = ViewBindings.findChildViewById(rootView, id);
      if (btnBlock == null) {
        break missingId;
      }

      id = R.id.subscribe_btn;
      Button subscribeBtn = ViewBindings.findChildViewById(rootView, id);
      if (subscribeBtn == null) {
        break missingId;
      }

      id = R.id.textBlock;
      RelativeLayout textBlock = ViewBindings.findChildViewById(rootView, id);
      if (textBlock == null) {
        break missingId;
      }

      // The root must be a CardView, or the cast throws ClassCastException.
      return new ChannelOverlayBinding((CardView) rootView, btnBlock, subscribeBtn, textBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
