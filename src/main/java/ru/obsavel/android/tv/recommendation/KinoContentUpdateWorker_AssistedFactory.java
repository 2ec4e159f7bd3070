/*
 * Hilt assisted-factory contract that produces KinoContentUpdateWorker from the run-time Context
 * and WorkerParameters.
 */
package ru.obsavel.android.tv.recommendation;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory()
public interface KinoContentUpdateWorker_AssistedFactory extends WorkerAssistedFactory<KinoContentUpdateWorker> {
}
