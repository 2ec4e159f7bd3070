/*
 * Implements the movies worker's assisted factory by passing each create call, with its context
 * and parameters, to a MoviesContentUpdateWorker_Factory. That factory adds the injected
 * dependencies. Both static methods wrap a single new instance in an InstanceFactory, so the
 * returned provider always hands back that same instance.
 */
package ru.obsavel.android.tv.recommendation;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MoviesContentUpdateWorker_AssistedFactory_Impl implements MoviesContentUpdateWorker_AssistedFactory {
  public final MoviesContentUpdateWorker_Factory delegateFactory;

  public MoviesContentUpdateWorker_AssistedFactory_Impl(MoviesContentUpdateWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // The context and parameters arrive with each work run, and the delegate supplies everything
  // else.
  @Override
  public MoviesContentUpdateWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  public static Provider<MoviesContentUpdateWorker_AssistedFactory> create(
      MoviesContentUpdateWorker_Factory delegateFactory) {
    return InstanceFactory.create(new MoviesContentUpdateWorker_AssistedFactory_Impl(delegateFactory));
  }

  // Same result as create, but typed with Dagger's internal Provider instead of
  // javax.inject.Provider.
  public static dagger.internal.Provider<MoviesContentUpdateWorker_AssistedFactory> createFactoryProvider(
      MoviesContentUpdateWorker_Factory delegateFactory) {
    return InstanceFactory.create(new MoviesContentUpdateWorker_AssistedFactory_Impl(delegateFactory));
  }
}
