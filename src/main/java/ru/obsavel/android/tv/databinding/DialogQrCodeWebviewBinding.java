/*
 * Binds a LinearLayout-rooted layout that holds a required WebView and a required TextView. The
 * inflate overloads create the tree and forward it to bind. bind checks the WebView first and the
 * text second, and it builds a binding only when both are found.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;

import yads.ThrowHelper;

/**
 * A view binding for the {@code dialog_qr_code_webview.xml} layout file.
 */
public final class DialogQrCodeWebviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WebView dialogQrWebview;

  @NonNull
  public final TextView qrDialogText;

  public DialogQrCodeWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull WebView dialogQrWebview, @NonNull TextView qrDialogText) {
    this.rootView = rootView;
    this.dialogQrWebview = dialogQrWebview;
    this.qrDialogText = qrDialogText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrCodeWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrCodeWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_qr_code_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrCodeWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_qr_webview;
      // findChildViewById searches the root's descendants but not the root itself. Its generic
      // result is cast on assignment, so a view with this ID that is not a WebView raises
      // ClassCastException.
      WebView dialogQrWebview = ViewBindings.findChildViewById(rootView, id);
      if (dialogQrWebview == null) {
        break missingId;
      }

      id = R.id.qr_dialog_text;
      TextView qrDialogText = ViewBindings.findChildViewById(rootView, id);
      if (qrDialogText == null) {
        break missingId;
      }

      return new DialogQrCodeWebviewBinding((LinearLayout) rootView, dialogQrWebview, qrDialogText);
    }
    // If the WebView lookup failed, the second lookup never ran, so id still holds
    // dialog_qr_webview and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    ThrowHelper.nullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
