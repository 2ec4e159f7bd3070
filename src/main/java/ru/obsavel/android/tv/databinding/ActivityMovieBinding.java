/*
 * Binds the movie layout: a RelativeLayout root with an AmbilightView, a background View and a
 * progress bar. inflate builds the view tree and hands its root to bind. bind looks up the three
 * children in order and returns a binding when all are present. Otherwise it throws a
 * NullPointerException naming the first one missing.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.obsavel.android.tv.R;
import ru.obsavel.android.tv.ui.custom.AmbilightView;

public final class ActivityMovieBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AmbilightView ambilightView;

    @NonNull
    public final View backgroundDimmer;

    @NonNull
    public final ProgressBar loaderProgress;

    /**
     * Performs no validation; the presence checks live only in bind.
     */
    public ActivityMovieBinding(@NonNull RelativeLayout rootView, @NonNull AmbilightView ambilightView, @NonNull View backgroundDimmer, @NonNull ProgressBar loaderProgress) {
        this.rootView = rootView;
        this.ambilightView = ambilightView;
        this.backgroundDimmer = backgroundDimmer;
        this.loaderProgress = loaderProgress;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMovieBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMovieBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false keeps the root detached while giving it parent layout
        // params. Attachment follows only when attachToParent is true, and then the parent must
        // not be null.
        View root = inflater.inflate(R.layout.activity_movie, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMovieBinding bind(@NonNull View rootView) {
        int id;
        // Each miss breaks to the shared error path. For example, if ambilight_view and
        // background_dimmer are found but loader_progress is missing, id equals
        // R.id.loader_progress at the break and the message names loader_progress.
        missingId: {
            id = R.id.ambilight_view;
            AmbilightView ambilightView = ViewBindings.findChildViewById(rootView, id);
            if (ambilightView == null) {
                break missingId;
            }

            id = R.id.background_dimmer;
            View backgroundDimmer = ViewBindings.findChildViewById(rootView, id);
            if (backgroundDimmer == null) {
                break missingId;
            }

            id = R.id.loader_progress;
            ProgressBar loaderProgress = ViewBindings.findChildViewById(rootView, id);
            if (loaderProgress == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout.
            return new ActivityMovieBinding((RelativeLayout) rootView, ambilightView, backgroundDimmer,
                    loaderProgress);
        }
        // Every missing child takes this same path; only the ID in the message differs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
