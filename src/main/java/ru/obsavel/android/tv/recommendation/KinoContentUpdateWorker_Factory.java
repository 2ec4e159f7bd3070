/*
 * Builds KinoContentUpdateWorker by joining run-time arguments with an injected dependency. The
 * caller supplies Context and WorkerParameters, and a provider supplies the MovieInteractor. It
 * does not implement Factory, because get needs those extra arguments. The assisted-factory Impl
 * calls it.
 */
package ru.obsavel.android.tv.recommendation;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.tv.ui.fragment.MovieInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KinoContentUpdateWorker_Factory {
  /**
   * The only injected dependency; the other constructor arguments arrive per call through get.
   */
  private final Provider<MovieInteractor> movieMainInteractorProvider;

  public KinoContentUpdateWorker_Factory(Provider<MovieInteractor> movieMainInteractorProvider) {
    this.movieMainInteractorProvider = movieMainInteractorProvider;
  }

  /**
   * The interactor provider is queried anew each time a worker is created, so the worker receives
   * whatever instance that binding yields.
   */
  public KinoContentUpdateWorker get(Context context, WorkerParameters params) {
    return newInstance(context, params, movieMainInteractorProvider.get());
  }

  public static KinoContentUpdateWorker_Factory create(
      Provider<MovieInteractor> movieMainInteractorProvider) {
    return new KinoContentUpdateWorker_Factory(movieMainInteractorProvider);
  }

  /**
   * Constructor order is context, params, interactor; the order must match the worker's
   * constructor.
   */
  public static KinoContentUpdateWorker newInstance(Context context, WorkerParameters params,
      MovieInteractor movieMainInteractor) {
    return new KinoContentUpdateWorker(context, params, movieMainInteractor);
  }
}
