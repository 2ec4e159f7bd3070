/*
 * Assisted factory contract through which the news worker is built from a context and worker
 * parameters.
 */
package ru.obsavel.android.tv.recommendation;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface NewsContentUpdateWorker_AssistedFactory extends WorkerAssistedFactory<NewsContentUpdateWorker> {}
