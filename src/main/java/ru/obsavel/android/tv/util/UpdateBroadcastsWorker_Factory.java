/*
 * Builds UpdateBroadcastsWorker instances, combining the Context and WorkerParameters given on
 * each call with a ScheduleInteractor taken from the provider.
 */
package ru.obsavel.android.tv.util;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.tv.ui.fragment.schedule.ScheduleInteractor;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class UpdateBroadcastsWorker_Factory {
    public final Provider<ScheduleInteractor> scheduleInteractorProvider;

    public UpdateBroadcastsWorker_Factory(
            Provider<ScheduleInteractor> scheduleInteractorProvider) {
        this.scheduleInteractorProvider = scheduleInteractorProvider;
    }

    public UpdateBroadcastsWorker get(Context context, WorkerParameters params) {
        // The provider is asked again on each call, so whether workers share a ScheduleInteractor
        // depends on how that binding is scoped.
        return newInstance(context, params, scheduleInteractorProvider.get());
    }

    public static UpdateBroadcastsWorker_Factory create(
            Provider<ScheduleInteractor> scheduleInteractorProvider) {
        return new UpdateBroadcastsWorker_Factory(scheduleInteractorProvider);
    }

    /**
     * Constructs the worker directly without a provider, for callers that already hold the
     * interactor.
     */
    public static UpdateBroadcastsWorker newInstance(Context context, WorkerParameters params,
            ScheduleInteractor scheduleInteractor) {
        return new UpdateBroadcastsWorker(context, params, scheduleInteractor);
    }
}
