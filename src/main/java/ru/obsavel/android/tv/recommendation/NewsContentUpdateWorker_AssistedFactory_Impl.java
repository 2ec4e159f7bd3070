/*
 * Implements the news worker's assisted factory by passing each create call, with its context and
 * parameters, to a NewsContentUpdateWorker_Factory. That factory adds the repository dependency.
 * Both static methods wrap a single new instance in an InstanceFactory, so the returned provider
 * always hands back that same instance.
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
public final class NewsContentUpdateWorker_AssistedFactory_Impl implements NewsContentUpdateWorker_AssistedFactory {
  public final NewsContentUpdateWorker_Factory delegateFactory;

  public NewsContentUpdateWorker_AssistedFactory_Impl(NewsContentUpdateWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // The context and parameters arrive with each work run, and the delegate supplies the
  // repository.
  @Override
  public NewsContentUpdateWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  public static Provider<NewsContentUpdateWorker_AssistedFactory> create(
      NewsContentUpdateWorker_Factory delegateFactory) {
    return InstanceFactory.create(new NewsContentUpdateWorker_AssistedFactory_Impl(delegateFactory));
  }

  // Same result as create, but typed with Dagger's internal Provider instead of
  // javax.inject.Provider.
  public static dagger.internal.Provider<NewsContentUpdateWorker_AssistedFactory> createFactoryProvider(
      NewsContentUpdateWorker_Factory delegateFactory) {
    return InstanceFactory.create(new NewsContentUpdateWorker_AssistedFactory_Impl(delegateFactory));
  }
}
