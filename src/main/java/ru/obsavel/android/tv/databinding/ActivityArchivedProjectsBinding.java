/*
 * Binds the archived-projects layout. inflate builds the view tree and passes its root to bind,
 * which finds the one required progress bar by ID. bind wraps the root and that bar in a binding,
 * or throws a NullPointerException naming the ID when the bar is absent.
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

public final class ActivityArchivedProjectsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ProgressBar loaderProgressArchivedProjects;

    public ActivityArchivedProjectsBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar loaderProgressArchivedProjects) {
        this.rootView = rootView;
        this.loaderProgressArchivedProjects = loaderProgressArchivedProjects;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityArchivedProjectsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityArchivedProjectsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false lets the parent supply layout params without attaching the root.
        // Attachment happens separately just below, so passing true with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.activity_archived_projects, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityArchivedProjectsBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup jump to the shared error path, with id still
        // holding the ID that was not found.
        missingId: {
            id = R.id.loader_progress_archived_projects;
            ProgressBar loaderProgressArchivedProjects = ViewBindings.findChildViewById(rootView, id);
            if (loaderProgressArchivedProjects == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a RelativeLayout; any other root type throws
            // ClassCastException.
            return new ActivityArchivedProjectsBinding((RelativeLayout) rootView, loaderProgressArchivedProjects);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
