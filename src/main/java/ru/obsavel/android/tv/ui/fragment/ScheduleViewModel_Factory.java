/*
 * Dagger factory that builds a new ScheduleViewModel on each get() call from one
 * ScheduleInteractor and one Orbit4reactive pulled from its providers. create wraps the providers,
 * and newInstance constructs the view model from dependencies already in hand.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.api.Orbit4reactive;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ScheduleViewModel_Factory implements Factory<ScheduleViewModel> {
    private final Provider<Orbit4reactive> orbit4reactiveProvider;
    private final Provider<ScheduleInteractor> scheduleInteractorProvider;

    /**
     * Parameters come interactor first, then Orbit4reactive, the reverse of the field
     * declarations; create and newInstance use the same order, so callers must follow the
     * parameters, not the fields.
     */
    public ScheduleViewModel_Factory(Provider<ScheduleInteractor> scheduleInteractorProvider, Provider<Orbit4reactive> orbit4reactiveProvider) {
        this.scheduleInteractorProvider = scheduleInteractorProvider;
        this.orbit4reactiveProvider = orbit4reactiveProvider;
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public ScheduleViewModel get() {
        return newInstance(this.scheduleInteractorProvider.get(), this.orbit4reactiveProvider.get());
    }

    public static ScheduleViewModel_Factory create(Provider<ScheduleInteractor> scheduleInteractorProvider, Provider<Orbit4reactive> orbit4reactiveProvider) {
        return new ScheduleViewModel_Factory(scheduleInteractorProvider, orbit4reactiveProvider);
    }

    public static ScheduleViewModel newInstance(ScheduleInteractor scheduleInteractor, Orbit4reactive orbit4reactive) {
        return new ScheduleViewModel(scheduleInteractor, orbit4reactive);
    }
}
