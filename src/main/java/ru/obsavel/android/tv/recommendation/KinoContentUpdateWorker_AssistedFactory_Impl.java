/*
 * Dagger-generated implementation of the worker's assisted factory. It holds a
 * KinoContentUpdateWorker_Factory and forwards each create call's Context and WorkerParameters to
 * it. The delegate adds the injected interactor.
 */
package ru.obsavel.android.tv.recommendation;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class KinoContentUpdateWorker_AssistedFactory_Impl implements KinoContentUpdateWorker_AssistedFactory {
  private final KinoContentUpdateWorker_Factory delegateFactory;

  KinoContentUpdateWorker_AssistedFactory_Impl(KinoContentUpdateWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public KinoContentUpdateWorker create(Context context, WorkerParameters parameters) {
    // Every call builds a new worker; nothing is cached here.
    return delegateFactory.get(context, parameters);
  }

  /**
   * Wraps one Impl in an InstanceFactory, so the returned Provider hands back that same object on
   * every get.
   */
  public static Provider<KinoContentUpdateWorker_AssistedFactory> create(
      KinoContentUpdateWorker_Factory delegateFactory) {
    return InstanceFactory.create(new KinoContentUpdateWorker_AssistedFactory_Impl(delegateFactory));
  }
}
