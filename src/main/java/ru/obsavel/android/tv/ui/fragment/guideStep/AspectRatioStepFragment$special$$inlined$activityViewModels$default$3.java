package ru.obsavel.android.tv.ui.fragment.guideStep;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

/**
 * Uses the activity's default factory, which under Hilt can build injected view models. It
 * requires an attached activity.
 */
public final class AspectRatioStepFragment$special$$inlined$activityViewModels$default$3 implements Function0<ViewModelProvider.Factory> {
    public final Fragment $this_activityViewModels;

    public AspectRatioStepFragment$special$$inlined$activityViewModels$default$3(Fragment fragment) {
        this.$this_activityViewModels = fragment;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return this.$this_activityViewModels.requireActivity().getDefaultViewModelProviderFactory();
    }
}
