/*
 * Implements the views worker's assisted factory by passing each create call, with its context and
 * parameters, to a ViewsUpdateWorker_Factory. That factory adds the three repository dependencies.
 * Both static methods wrap a single new instance in an InstanceFactory, so the returned provider
 * always hands back the same instance.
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
public final class ViewsUpdateWorker_AssistedFactory_Impl implements ViewsUpdateWorker_AssistedFactory {
  public final ViewsUpdateWorker_Factory delegateFactory;

  public ViewsUpdateWorker_AssistedFactory_Impl(ViewsUpdateWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Only the context and parameters come from the caller, and the delegate fills in the rest.
  @Override
  public ViewsUpdateWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  public static Provider<ViewsUpdateWorker_AssistedFactory> create(
      ViewsUpdateWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ViewsUpdateWorker_AssistedFactory_Impl(delegateFactory));
  }

  // Same result as create, but typed with Dagger's internal Provider instead of
  // javax.inject.Provider.
  public static dagger.internal.Provider<ViewsUpdateWorker_AssistedFactory> createFactoryProvider(
      ViewsUpdateWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ViewsUpdateWorker_AssistedFactory_Impl(delegateFactory));
  }
}
