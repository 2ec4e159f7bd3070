package ru.obsavel.android.tv.ui.fragment.guideStep;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the activity's view model store, so the view model outlives this fragment. It throws if
 * the fragment is not attached.
 */
public final class AspectRatioStepFragment$special$$inlined$activityViewModels$default$1 implements Function0<ViewModelStore> {
    public final Fragment $this_activityViewModels;

    public AspectRatioStepFragment$special$$inlined$activityViewModels$default$1(Fragment fragment) {
        this.$this_activityViewModels = fragment;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.$this_activityViewModels.requireActivity().getViewModelStore();
    }
}
