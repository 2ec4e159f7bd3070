/*
 * Dagger factory for the PayMethods list. On each get, it pulls one instance from each of the five
 * method providers and passes them to PayModule.getPayMethods, which assembles the list. The
 * factory holds no state beyond the module and the providers, and it caches nothing, so each get
 * call asks every provider again. Whether that yields fresh method objects depends on how those
 * providers are bound.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.tv.payment.DirectPayMethod;
import ru.obsavel.android.tv.payment.SberPayMethod;
import ru.obsavel.android.tv.payment.TinkoffPayMethod;
import ru.obsavel.android.tv.payment.TinkoffSBPPayMethod;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PayModule_GetPayMethodsFactory implements Factory<PayMethods> {
  // Module instance whose getPayMethods performs the actual assembly. The factory only gathers its
  // arguments.
  public final PayModule module;

  public final Provider<DirectPayMethod> directPayMethodProvider;

  public final Provider<NewCardPayMethod> newCardPayMethodProvider;

  public final Provider<SberPayMethod> sberPayMethodProvider;

  public final Provider<TinkoffPayMethod> tinkoffPayMethodProvider;

  public final Provider<TinkoffSBPPayMethod> tinkoffSBPPayMethodProvider;

  public PayModule_GetPayMethodsFactory(PayModule module,
      Provider<DirectPayMethod> directPayMethodProvider,
      Provider<NewCardPayMethod> newCardPayMethodProvider,
      Provider<SberPayMethod> sberPayMethodProvider,
      Provider<TinkoffPayMethod> tinkoffPayMethodProvider,
      Provider<TinkoffSBPPayMethod> tinkoffSBPPayMethodProvider) {
    this.module = module;
    this.directPayMethodProvider = directPayMethodProvider;
    this.newCardPayMethodProvider = newCardPayMethodProvider;
    this.sberPayMethodProvider = sberPayMethodProvider;
    this.tinkoffPayMethodProvider = tinkoffPayMethodProvider;
    this.tinkoffSBPPayMethodProvider = tinkoffSBPPayMethodProvider;
  }

  @Override
  public PayMethods get() {
    // Providers are invoked left to right in the order of getPayMethods' parameters. If one
    // throws, the later providers are not called and no list is built.
    return getPayMethods(module, directPayMethodProvider.get(), newCardPayMethodProvider.get(), sberPayMethodProvider.get(), tinkoffPayMethodProvider.get(), tinkoffSBPPayMethodProvider.get());
  }

  // Static entry point for wiring code. It only constructs the factory, and no provider is called
  // until get.
  public static PayModule_GetPayMethodsFactory create(PayModule module,
      Provider<DirectPayMethod> directPayMethodProvider,
      Provider<NewCardPayMethod> newCardPayMethodProvider,
      Provider<SberPayMethod> sberPayMethodProvider,
      Provider<TinkoffPayMethod> tinkoffPayMethodProvider,
      Provider<TinkoffSBPPayMethod> tinkoffSBPPayMethodProvider) {
    return new PayModule_GetPayMethodsFactory(module, directPayMethodProvider, newCardPayMethodProvider, sberPayMethodProvider, tinkoffPayMethodProvider, tinkoffSBPPayMethodProvider);
  }

  // Lets callers that already hold resolved instances invoke the module method without a factory.
  // get routes through here too.
  public static PayMethods getPayMethods(PayModule instance, DirectPayMethod directPayMethod,
      NewCardPayMethod newCardPayMethod, SberPayMethod sberPayMethod,
      TinkoffPayMethod tinkoffPayMethod, TinkoffSBPPayMethod tinkoffSBPPayMethod) {
    return instance.getPayMethods(directPayMethod, newCardPayMethod, sberPayMethod, tinkoffPayMethod, tinkoffSBPPayMethod);
  }
}
