/*
 * Dagger-generated factory that builds PayLib through SberPayModule.payLibFactoryProvider. It
 * combines three provided inputs: an application Context, CoroutineDispatchers and a
 * BinderHelperFactory2. Each get resolves all three providers and passes them to the module
 * method. The static helper then rejects a null result. The dispatcher and binder-helper inputs
 * normally come from the two sibling module factories.
 */
package ru.obsavel.android.tv.sberpay;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.evlatix.common.binderhelper.BinderHelperFactory2;
import ru.evlatix.common.coroutines.CoroutineDispatchers;
import ru.evlatix.services.paylib.PayLib;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SberPayModule_PayLibFactoryProviderFactory implements Factory<PayLib> {
  private final SberPayModule module;

  /**
   * Supplies the Context bound under the ApplicationContext qualifier recorded in the class
   * annotation.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatchers> coroutineDispatchersProvider;

  private final Provider<BinderHelperFactory2> binderHelperFactory2Provider;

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
    // Providers are read in the module method's parameter order; a failure in any of them stops
    // PayLib creation.
    return payLibFactoryProvider(module, contextProvider.get(), coroutineDispatchersProvider.get(), binderHelperFactory2Provider.get());
  }

  public static SberPayModule_PayLibFactoryProviderFactory create(SberPayModule module,
      Provider<Context> contextProvider,
      Provider<CoroutineDispatchers> coroutineDispatchersProvider,
      Provider<BinderHelperFactory2> binderHelperFactory2Provider) {
    return new SberPayModule_PayLibFactoryProviderFactory(module, contextProvider, coroutineDispatchersProvider, binderHelperFactory2Provider);
  }

  public static PayLib payLibFactoryProvider(SberPayModule instance, Context context,
      CoroutineDispatchers coroutineDispatchers, BinderHelperFactory2 factory) {
    // The module method's result passes through checkNotNullFromProvides, which throws
    // NullPointerException on null, so SberPayMethod never receives a null PayLib.
    return Preconditions.checkNotNullFromProvides(instance.payLibFactoryProvider(context, coroutineDispatchers, factory));
  }
}
