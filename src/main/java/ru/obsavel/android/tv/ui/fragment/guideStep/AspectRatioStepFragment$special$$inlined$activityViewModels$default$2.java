package ru.obsavel.android.tv.ui.fragment.guideStep;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

/**
 * Yields creation extras from the given producer when it returns non-null, otherwise the
 * activity's defaults.
 */
public final class AspectRatioStepFragment$special$$inlined$activityViewModels$default$2 implements Function0<CreationExtras> {
    public final Function0 $extrasProducer;
    public final Fragment $this_activityViewModels;

    public AspectRatioStepFragment$special$$inlined$activityViewModels$default$2(Function0 function0, Fragment fragment) {
        this.$extrasProducer = function0;
        this.$this_activityViewModels = fragment;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 function0 = this.$extrasProducer;
        // The producer passed here is null, so the activity defaults are always used.
        if (function0 != null) {
            CreationExtras extras = (CreationExtras) function0.invoke();
            if (extras != null) {
                return extras;
            }
        }
        return this.$this_activityViewModels.requireActivity().getDefaultViewModelCreationExtras();
    }
}
