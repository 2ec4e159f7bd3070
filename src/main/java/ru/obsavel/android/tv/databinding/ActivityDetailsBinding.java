/*
 * Binds the details layout, holding its root, a fragment container and a progress bar. inflate
 * builds the tree and hands its root to bind. bind looks up the two children in a fixed order and
 * builds the binding only when both exist.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;

public final class ActivityDetailsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final FragmentContainerView detailsFragment;

    @NonNull
    public final ProgressBar loaderProgress;

    public ActivityDetailsBinding(@NonNull RelativeLayout rootView, @NonNull FragmentContainerView detailsFragment, @NonNull ProgressBar loaderProgress) {
        this.rootView = rootView;
        this.detailsFragment = detailsFragment;
        this.loaderProgress = loaderProgress;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false gives the root parent layout params without attaching it.
        // Attachment below requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDetailsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in order and stop at the first miss, so id names only the first absent view.
        // If details_fragment is found but loader_progress is not, id is R.id.loader_progress at
        // the break, and the message shows that resource's full name.
        missingId: {
            id = R.id.details_fragment;
            FragmentContainerView detailsFragment = ViewBindings.findChildViewById(rootView, id);
            if (detailsFragment == null) {
                break missingId;
            }

            id = R.id.loader_progress;
            ProgressBar loaderProgress = ViewBindings.findChildViewById(rootView, id);
            if (loaderProgress == null) {
                break missingId;
            }

            return new ActivityDetailsBinding((RelativeLayout) rootView, detailsFragment, loaderProgress);
        }
        // getResourceName turns the integer ID into its package:type/entry name. It throws
        // Resources.NotFoundException if these resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
