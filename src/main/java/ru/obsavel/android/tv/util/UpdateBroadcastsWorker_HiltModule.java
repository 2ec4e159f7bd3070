/*
 * Registers the worker's assisted factory with Hilt's singleton component.
 */
package ru.obsavel.android.tv.util;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = UpdateBroadcastsWorker.class
)
public interface UpdateBroadcastsWorker_HiltModule {
  /**
   * Adds the factory to a map keyed by the worker's fully qualified class name, which
   * HiltWorkerFactory uses to find the factory for a requested worker class.
   */
  @Binds
  @IntoMap
  @StringKey("ru.obsavel.android.tv.util.UpdateBroadcastsWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      UpdateBroadcastsWorker_AssistedFactory factory);
}
