/*
 * Binds a LinearLayout-rooted dialog layout with one required TextView for order text. inflate
 * creates the tree without letting the inflater attach it, adds it to the parent only when asked,
 * and passes it to bind. bind either finds the text view or reports that its ID is absent.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;

import yads.ThrowHelper;

/**
 * A view binding for the {@code dialog_sberpay_order.xml} layout file.
 */
public final class DialogSberpayOrderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView sberpayOrderDialogText;

  /**
   * Takes views that were already found and does no checks of its own, so callers other than bind
   * must pass the matching views themselves.
   */
  public DialogSberpayOrderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView sberpayOrderDialogText) {
    this.rootView = rootView;
    this.sberpayOrderDialogText = sberpayOrderDialogText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSberpayOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSberpayOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sberpay_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSberpayOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sberpay_order_dialog_text;
      TextView sberpayOrderDialogText = ViewBindings.findChildViewById(rootView, id);
      if (sberpayOrderDialogText == null) {
        break missingId;
      }

      return new DialogSberpayOrderBinding((LinearLayout) rootView, sberpayOrderDialogText);
    }
    // id still holds the text view's ID here, since it is the only lookup, so getResourceName
    // yields its full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    ThrowHelper.nullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
