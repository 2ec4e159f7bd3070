/*
 * Adds the views worker's assisted factory to a Hilt map of worker factories, keyed by the
 * worker's fully qualified class name.
 */
package ru.obsavel.android.tv.recommendation;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = ViewsUpdateWorker.class
)
public interface ViewsUpdateWorker_HiltModule {
  /**
   * The key must match the worker class name exactly. Otherwise a lookup by that name would not
   * find this factory.
   */
  @Binds
  @IntoMap
  @StringKey("ru.obsavel.android.tv.recommendation.ViewsUpdateWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      ViewsUpdateWorker_AssistedFactory factory);
}
