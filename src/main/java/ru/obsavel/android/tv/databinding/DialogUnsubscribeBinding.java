/*
 * Binds a ScrollView-rooted dialog layout with two buttons, a RadioGroup and two text views, all
 * required. bind looks them up one at a time in a fixed order inside a labeled block. The first
 * one missing breaks out, and its ID is turned into a resource name for the
 * ThrowHelper.nullPointer message. The root is cast and the binding built only when all five are
 * found.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;

import yads.ThrowHelper;

/**
 * A view binding for the {@code dialog_unsubscribe.xml} layout file.
 */
public final class DialogUnsubscribeBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView txtMain;

  public DialogUnsubscribeBinding(@NonNull ScrollView rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull RadioGroup radioGroup, @NonNull TextView title,
      @NonNull TextView txtMain) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.radioGroup = radioGroup;
    this.title = title;
    this.txtMain = txtMain;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnsubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnsubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView rather than through the inflater keeps the return value the
    // inflated root. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_unsubscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnsubscribeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for the report. With both btn_cancel and title missing, the block breaks
      // here and the message names btn_cancel only.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      // The found view is cast to RadioGroup on assignment, so a view with this ID of another type
      // raises ClassCastException instead of breaking out.
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txt_main;
      TextView txtMain = ViewBindings.findChildViewById(rootView, id);
      if (txtMain == null) {
        break missingId;
      }

      return new DialogUnsubscribeBinding((ScrollView) rootView, btnCancel, btnConfirm, radioGroup,
          title, txtMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    ThrowHelper.nullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
