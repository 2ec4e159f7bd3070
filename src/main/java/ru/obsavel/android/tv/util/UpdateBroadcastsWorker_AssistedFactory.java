/*
 * Assisted factory type through which Hilt builds UpdateBroadcastsWorker from a Context and
 * WorkerParameters.
 */
package ru.obsavel.android.tv.util;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface UpdateBroadcastsWorker_AssistedFactory extends WorkerAssistedFactory<UpdateBroadcastsWorker> {
}
