/*
 * Hilt module installed in the singleton component that registers the worker's assisted factory in
 * a string-keyed map of worker factories.
 */
package ru.obsavel.android.tv.recommendation;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module()
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = KinoContentUpdateWorker.class
)
public interface KinoContentUpdateWorker_HiltModule {
  @Binds()
  @IntoMap()
  @StringKey("ru.obsavel.android.tv.recommendation.KinoContentUpdateWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(KinoContentUpdateWorker_AssistedFactory factory);
}
