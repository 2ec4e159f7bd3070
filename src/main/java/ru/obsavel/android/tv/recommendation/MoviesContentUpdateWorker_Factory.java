/*
 * Builds MoviesContentUpdateWorker objects by joining the per-run context and parameters with a
 * MovieInteractor taken from an injected provider. The assisted factory calls get(), which ends in
 * the static newInstance() constructor call.
 */
package ru.obsavel.android.tv.recommendation;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.tv.ui.fragment.MovieInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MoviesContentUpdateWorker_Factory {
  public final Provider<MovieInteractor> movieMainInteractorProvider;

  public MoviesContentUpdateWorker_Factory(Provider<MovieInteractor> movieMainInteractorProvider) {
    this.movieMainInteractorProvider = movieMainInteractorProvider;
  }

  // The provider is asked on every call. Whether workers share one interactor therefore depends on
  // how that provider is scoped.
  public MoviesContentUpdateWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, movieMainInteractorProvider.get());
  }

  public static MoviesContentUpdateWorker_Factory create(
      Provider<MovieInteractor> movieMainInteractorProvider) {
    return new MoviesContentUpdateWorker_Factory(movieMainInteractorProvider);
  }

  public static MoviesContentUpdateWorker newInstance(Context appContext, WorkerParameters params,
      MovieInteractor movieMainInteractor) {
    return new MoviesContentUpdateWorker(appContext, params, movieMainInteractor);
  }
}
