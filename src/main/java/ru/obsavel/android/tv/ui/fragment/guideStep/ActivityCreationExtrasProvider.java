/*
 * Builds creation extras for a view model held at activity scope. invoke() asks the stored
 * producer first and falls back to the hosting activity's defaults when the producer is absent or
 * yields null. The activity is looked up only inside invoke(), so this object can be created
 * before the fragment attaches.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

/**
 * Yields creation extras from the given producer when it returns non-null, otherwise the
 * activity's defaults.
 */
public final class ActivityCreationExtrasProvider implements Function0<CreationExtras> {
    public final Function0 extrasProducer;
    public final Fragment fragment;

    public ActivityCreationExtrasProvider(Function0 extrasProducer, Fragment fragment) {
        this.extrasProducer = extrasProducer;
        this.fragment = fragment;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 producer = this.extrasProducer;
        // The producer passed here is null, so the activity defaults are always used.
        if (producer != null) {
            CreationExtras extras = (CreationExtras) producer.invoke();
            // A producer that answers null is treated the same as having no producer.
            if (extras != null) {
                return extras;
            }
        }
        // requireActivity() throws IllegalStateException if the fragment has no host when this
        // runs.
        return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
    }
}
