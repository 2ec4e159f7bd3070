/*
 * Dagger Factory that builds a PayLib from a Context, CoroutineDispatchers and a
 * BinderHelperFactory2. get() pulls one value from each of the three providers and passes them,
 * with the held module, to the static method, which leaves construction to the module. The Context
 * is the one bound under the Hilt ApplicationContext qualifier recorded in the annotation.
 */
package ru.obsavel.android.tv.payment.smartpay;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.evlatix.common.binderhelper.BinderHelperFactory2;
import ru.evlatix.common.coroutines.CoroutineDispatchers;
import ru.evlatix.services.paylib.PayLib;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SberPayModule_PayLibFactoryProviderFactory implements Factory<PayLib> {
  public final SberPayModule module;

  // Read at every get() rather than stored, so the factory keeps no Context of its own.
  public final Provider<Context> contextProvider;

  public final Provider<CoroutineDispatchers> coroutineDispatchersProvider;

  public final Provider<BinderHelperFactory2> binderHelperFactory2Provider;

  public SberPayModule_PayLibFactoryProviderFactory(SberPayModule module,
      Provider<Context> contextProvider,
      Provider<CoroutineDispatchers> coroutineDispatchersProvider,
      Provider<BinderHelperFactory2> binderHelperFactory2Provider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.binderHelperFactory2Provider = binderHelperFactory2Provider;
  }

  @Override
  public PayLib get() {
    // The three providers are called left to right, once per get(); if one throws, the later ones
    // are not called and no PayLib is built.
    return payLibFactoryProvider(module, contextProvider.get(), coroutineDispatchersProvider.get(), binderHelperFactory2Provider.get());
  }

  public static SberPayModule_PayLibFactoryProviderFactory create(SberPayModule module,
      Provider<Context> contextProvider,
      Provider<CoroutineDispatchers> coroutineDispatchersProvider,
      Provider<BinderHelperFactory2> binderHelperFactory2Provider) {
    return new SberPayModule_PayLibFactoryProviderFactory(module, contextProvider, coroutineDispatchersProvider, binderHelperFactory2Provider);
  }

  // Lets a caller build a PayLib from values it already holds, through the same module call that
  // get() uses.
  public static PayLib payLibFactoryProvider(SberPayModule instance, Context context,
      CoroutineDispatchers coroutineDispatchers,
      BinderHelperFactory2 binderHelperFactory2Provider) {
    return instance.payLibFactoryProvider(context, coroutineDispatchers, binderHelperFactory2Provider);
  }
}
