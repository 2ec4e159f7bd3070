/*
 * Dagger-generated factory that supplies CoroutineDispatchers by calling dispathersProvider on a
 * given SberPayModule. get forwards to the static helper, which checks the result for null. The
 * PayLib factory consumes this binding.
 */
package ru.obsavel.android.tv.sberpay;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.evlatix.common.coroutines.CoroutineDispatchers;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SberPayModule_DispathersProviderFactory implements Factory<CoroutineDispatchers> {
  private final SberPayModule module;

  public SberPayModule_DispathersProviderFactory(SberPayModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatchers get() {
    return dispathersProvider(module);
  }

  public static SberPayModule_DispathersProviderFactory create(SberPayModule module) {
    return new SberPayModule_DispathersProviderFactory(module);
  }

  public static CoroutineDispatchers dispathersProvider(SberPayModule instance) {
    // A null return from the module method raises NullPointerException here instead of passing
    // null downstream.
    return Preconditions.checkNotNullFromProvides(instance.dispathersProvider());
  }
}
