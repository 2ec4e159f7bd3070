/*
 * Dagger Factory that hands out CoroutineDispatchers by delegating to the module it holds; get()
 * forwards to the static method, which calls the module's dispathersProvider().
 */
package ru.obsavel.android.tv.payment.smartpay;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.evlatix.common.coroutines.CoroutineDispatchers;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SberPayModule_DispathersProviderFactory implements Factory<CoroutineDispatchers> {
  public final SberPayModule module;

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

  // The module is asked on every invocation, so whether the same CoroutineDispatchers comes back
  // each time is decided by the module method, not by this factory.
  public static CoroutineDispatchers dispathersProvider(SberPayModule instance) {
    return instance.dispathersProvider();
  }
}
