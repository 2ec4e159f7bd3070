/*
 * Binds the dream layout, a ConstraintLayout root holding an AgeView and two ImageViews. inflate
 * builds the tree and bind resolves the three children by ID in order. It returns a binding only
 * when all three are found, and otherwise throws a NullPointerException naming the first one
 * missing.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;
import ru.obsavel.android.ui.iview.AgeView;

public final class ActivityDreamBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AgeView ageView;

    @NonNull
    public final ImageView firstImageView;

    @NonNull
    public final ImageView secondImageView;

    /**
     * Stores references only. The constructor does no checks, so a caller passing null children
     * skips the validation that bind performs.
     */
    public ActivityDreamBinding(@NonNull ConstraintLayout rootView, @NonNull AgeView ageView, @NonNull ImageView firstImageView, @NonNull ImageView secondImageView) {
        this.rootView = rootView;
        this.ageView = ageView;
        this.firstImageView = firstImageView;
        this.secondImageView = secondImageView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDreamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDreamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is detached until the attachToParent branch below adds it, and that branch
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_dream, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDreamBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup happens only after the one before it succeeds. If ageView is found but
        // firstImageView is missing, the break happens there and secondImageView is never looked
        // up, so the message names firstImageView.
        missingId: {
            id = R.id.ageView;
            // findChildViewById returns a generic result cast to the variable's type. A view with
            // this ID but a different class fails with ClassCastException instead of reaching the
            // null check.
            AgeView ageView = ViewBindings.findChildViewById(rootView, id);
            if (ageView == null) {
                break missingId;
            }

            id = R.id.firstImageView;
            ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
            if (firstImageView == null) {
                break missingId;
            }

            id = R.id.secondImageView;
            ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
            if (secondImageView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so the layout's root must be that type or a
            // subclass.
            return new ActivityDreamBinding((ConstraintLayout) rootView, ageView, firstImageView, secondImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
