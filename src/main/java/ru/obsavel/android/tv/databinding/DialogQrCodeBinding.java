/*
 * Binds a LinearLayout-rooted dialog layout that holds a required ImageView and a required
 * TextView. bind looks both up in a fixed order inside a labeled block and builds the binding only
 * when both are found. Otherwise it turns the ID of the first missing view into its resource name
 * and passes a message to ThrowHelper.nullPointer.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;

import yads.ThrowHelper;

/**
 * A view binding for the {@code dialog_qr_code.xml} layout file.
 */
public final class DialogQrCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView dialogQrCode;

  @NonNull
  public final TextView qrDialogText;

  public DialogQrCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView dialogQrCode,
      @NonNull TextView qrDialogText) {
    this.rootView = rootView;
    this.dialogQrCode = dialogQrCode;
    this.qrDialogText = qrDialogText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so bind always gets the layout root. attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_qr_code;
      ImageView dialogQrCode = ViewBindings.findChildViewById(rootView, id);
      if (dialogQrCode == null) {
        break missingId;
      }

      // id is overwritten before each lookup. If the image view is found but this one is not, the
      // error names qr_dialog_text, in the package:id/qr_dialog_text form that getResourceName
      // returns.
      id = R.id.qr_dialog_text;
      TextView qrDialogText = ViewBindings.findChildViewById(rootView, id);
      if (qrDialogText == null) {
        break missingId;
      }

      return new DialogQrCodeBinding((LinearLayout) rootView, dialogQrCode, qrDialogText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ThrowHelper.nullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
