/*
 * Returns the default view-model factory of the fragment's host activity. The activity is looked
 * up only when invoked, so the provider can be built before attach.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

/**
 * Uses the activity's default factory, which under Hilt can build injected view models. It
 * requires an attached activity.
 */
public final class ActivityViewModelFactoryProvider implements Function0<ViewModelProvider.Factory> {
    public final Fragment fragment;

    public ActivityViewModelFactoryProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        // Looked up on every invoke and never cached, so the result always follows the fragment's
        // current host.
        return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
