/*
 * Holds typed references to the views of the detail-content layout: a LinearLayout root with
 * primary, secondary and extra text views, a Button, one image and five star images. Both inflate
 * methods build the hierarchy and end in bind, and callers that already have the hierarchy can
 * call bind directly. bind looks up each child id in a fixed order. It then either builds the
 * holder with all twelve references or throws, naming the first id it could not find. Every field
 * is final and set once in the constructor, so a holder keeps pointing at the views it was bound
 * to.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;

public final class ViewDetailContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final ImageView imageCc;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final Button readMoreButton;

  @NonNull
  public final TextView secondaryTextFirst;

  @NonNull
  public final TextView secondaryTextSecond;

  @NonNull
  public final ImageView starFive;

  @NonNull
  public final ImageView starFour;

  @NonNull
  public final ImageView starOne;

  @NonNull
  public final ImageView starThree;

  @NonNull
  public final ImageView starTwo;

  public ViewDetailContentBinding(@NonNull LinearLayout rootView, @NonNull TextView extraText,
      @NonNull ImageView imageCc, @NonNull TextView primaryText, @NonNull Button readMoreButton,
      @NonNull TextView secondaryTextFirst, @NonNull TextView secondaryTextSecond,
      @NonNull ImageView starFive, @NonNull ImageView starFour, @NonNull ImageView starOne,
      @NonNull ImageView starThree, @NonNull ImageView starTwo) {
    this.rootView = rootView;
    this.extraText = extraText;
    this.imageCc = imageCc;
    this.primaryText = primaryText;
    this.readMoreButton = readMoreButton;
    this.secondaryTextFirst = secondaryTextFirst;
    this.secondaryTextSecond = secondaryTextSecond;
    this.starFive = starFive;
    this.starFour = starFour;
    this.starOne = starOne;
    this.starThree = starThree;
    this.starTwo = starTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDetailContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root gets no LayoutParams from a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDetailContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to that
    // parent while keeping the view detached. Attaching by hand below keeps root as the layout's
    // own root; inflating with attachToRoot true would return the parent instead, and bind would
    // then look up ids below the wrong view.
    View root = inflater.inflate(R.layout.view_detail_content, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDetailContentBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to the error below.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the view that failed.
      // Because the lookups run in this order, if both extra_text and star_two are absent, the
      // error names extra_text.
      id = R.id.extra_text;
      // The generic lookup is cast to the declared type on assignment. A child that has this id
      // but a different widget class fails with ClassCastException instead of taking the break.
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.image_cc;
      ImageView imageCc = ViewBindings.findChildViewById(rootView, id);
      if (imageCc == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.read_more_button;
      Button readMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (readMoreButton == null) {
        break missingId;
      }

      id = R.id.secondary_text_first;
      TextView secondaryTextFirst = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTextFirst == null) {
        break missingId;
      }

      id = R.id.secondary_text_second;
      TextView secondaryTextSecond = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTextSecond == null) {
        break missingId;
      }

      id = R.id.star_five;
      ImageView starFive = ViewBindings.findChildViewById(rootView, id);
      if (starFive == null) {
        break missingId;
      }

      id = R.id.star_four;
      ImageView starFour = ViewBindings.findChildViewById(rootView, id);
      if (starFour == null) {
        break missingId;
      }

      id = R.id.star_one;
      ImageView starOne = ViewBindings.findChildViewById(rootView, id);
      if (starOne == null) {
        break missingId;
      }

      id = R.id.star_three;
      ImageView starThree = ViewBindings.findChildViewById(rootView, id);
      if (starThree == null) {
        break missingId;
      }

      id = R.id.star_two;
      ImageView starTwo = ViewBindings.findChildViewById(rootView, id);
      if (starTwo == null) {
        break missingId;
      }

      // The cast requires the bound root itself to be a LinearLayout; any other root type fails
      // here even when every child was found.
      return new ViewDetailContentBinding((LinearLayout) rootView, extraText, imageCc, primaryText,
          readMoreButton, secondaryTextFirst, secondaryTextSecond, starFive, starFour, starOne,
          starThree, starTwo);
    }
    // getResourceName turns the int id into its package:type/entry name, ending for example in
    // id/star_two, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning means no caller ever holds a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
