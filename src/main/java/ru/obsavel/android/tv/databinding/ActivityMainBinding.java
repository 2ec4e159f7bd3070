/*
 * Binds the main layout: a RelativeLayout root with an AmbilightView, a plain background View, a
 * progress bar and a fragment container. inflate builds the tree from the layout and passes its
 * root to bind. bind resolves the four children in a fixed order and builds the binding only when
 * every lookup succeeds. A missing child ends bind with a NullPointerException that carries that
 * child's resource name.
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
import ru.obsavel.android.tv.ui.custom.AmbilightView;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final AmbilightView ambilightView;

    /**
     * Typed as plain View, so a view of any class with this ID satisfies the lookup.
     */
    @NonNull
    public final View backgroundDimmer;

    @NonNull
    public final ProgressBar loaderProgress;

    @NonNull
    public final FragmentContainerView mainBrowseFragment;

    /**
     * Trusts its arguments; only bind checks that each child exists.
     */
    public ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull AmbilightView ambilightView, @NonNull View backgroundDimmer, @NonNull ProgressBar loaderProgress, @NonNull FragmentContainerView mainBrowseFragment) {
        this.rootView = rootView;
        this.ambilightView = ambilightView;
        this.backgroundDimmer = backgroundDimmer;
        this.loaderProgress = loaderProgress;
        this.mainBrowseFragment = mainBrowseFragment;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. The root is attached by the branch below, which
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order is ambilight_view, background_dimmer, loader_progress,
        // main_browse_fragment. With the first three present and main_browse_fragment absent, id
        // is R.id.main_browse_fragment at the break, so that name appears in the message.
        missingId: {
            id = R.id.ambilight_view;
            // The generic result is cast to AmbilightView. A view with this ID but another class
            // throws ClassCastException here rather than failing the null check.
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

            id = R.id.main_browse_fragment;
            FragmentContainerView mainBrowseFragment = ViewBindings.findChildViewById(rootView, id);
            if (mainBrowseFragment == null) {
                break missingId;
            }

            return new ActivityMainBinding((RelativeLayout) rootView, ambilightView, backgroundDimmer,
                    loaderProgress, mainBrowseFragment);
        }
        // This is reached only through a break, so id always holds the first ID whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
