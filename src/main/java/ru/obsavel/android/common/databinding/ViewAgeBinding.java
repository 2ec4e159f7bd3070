/*
 * Holds a view tree's root and its required TextView with id text. bind() finds that child under
 * the given root once, and the binding then hands out both views without looking them up again.
 */
package ru.obsavel.android.common.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;
import ru.obsavel.android.common.R;

public final class ViewAgeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView text;

  private ViewAgeBinding(@NonNull View rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAgeBinding bind(@NonNull View rootView) {
    int id = R.id.text;
    TextView text = ViewBindings.findChildViewById(rootView, id);
    // A layout without that view fails here with the resource's name in the message, rather than
    // later with a null field.
    if (text == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ViewAgeBinding(rootView, text);
  }
}
