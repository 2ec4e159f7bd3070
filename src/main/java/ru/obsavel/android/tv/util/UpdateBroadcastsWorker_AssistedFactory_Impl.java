/*
 * Implements the worker's assisted factory by passing each create call to
 * UpdateBroadcastsWorker_Factory, which adds the injected dependency to the WorkManager arguments.
 */
package ru.obsavel.android.tv.util;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class UpdateBroadcastsWorker_AssistedFactory_Impl implements
        UpdateBroadcastsWorker_AssistedFactory {
    public final UpdateBroadcastsWorker_Factory delegateFactory;

    public UpdateBroadcastsWorker_AssistedFactory_Impl(
            UpdateBroadcastsWorker_Factory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public UpdateBroadcastsWorker create(Context context, WorkerParameters parameters) {
        return delegateFactory.get(context, parameters);
    }

    /**
     * Both static create methods wrap one new instance in an InstanceFactory, whose get returns
     * that same instance every time. They differ only in which Provider type they return.
     */
    public static Provider<UpdateBroadcastsWorker_AssistedFactory> create(
            UpdateBroadcastsWorker_Factory delegateFactory) {
        return InstanceFactory.create(
                new UpdateBroadcastsWorker_AssistedFactory_Impl(delegateFactory));
    }

    public static dagger.internal.Provider<UpdateBroadcastsWorker_AssistedFactory> createFactoryProvider(
            UpdateBroadcastsWorker_Factory delegateFactory) {
        return InstanceFactory.create(
                new UpdateBroadcastsWorker_AssistedFactory_Impl(delegateFactory));
    }
}
