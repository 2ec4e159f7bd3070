/*
 * Resolves the host activity's view-model store each time it is invoked, so any view model kept
 * there is shared by every fragment of that activity.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the activity's view model store, so the view model outlives this fragment. It throws if
 * the fragment is not attached.
 */
public final class ActivityViewModelStoreProvider implements Function0<ViewModelStore> {
    public final Fragment fragment;

    public ActivityViewModelStoreProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final ViewModelStore invoke() {
        // Only invoke() touches the activity, so construction may come before attach, but this
        // call must come after it.
        return this.fragment.requireActivity().getViewModelStore();
    }
}
