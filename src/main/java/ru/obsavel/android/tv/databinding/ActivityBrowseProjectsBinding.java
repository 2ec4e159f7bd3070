/*
 * Wraps the browse-projects layout, whose only bound view is its RelativeLayout root. inflate
 * builds the tree and bind wraps the root without looking up any children.
 */
package ru.obsavel.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.obsavel.android.tv.R;

public final class ActivityBrowseProjectsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    public ActivityBrowseProjectsBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBrowseProjectsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBrowseProjectsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used only for layout params here; addView below attaches the root, and it
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_browse_projects, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBrowseProjectsBinding bind(@NonNull View rootView) {
        // With no child IDs to find, this null check is the only validation, and it throws
        // NullPointerException with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than RelativeLayout causes ClassCastException here.
        return new ActivityBrowseProjectsBinding((RelativeLayout) rootView);
    }
}
