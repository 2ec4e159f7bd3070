/*
 * Dagger factory for the SberPayMethod returned by PayModule.getSberMethod. get resolves a
 * SberClient, a PayLib and the Context qualified as the application context from their providers,
 * then hands them with the module to the static getSberMethod, which calls the module method and
 * rejects a null result. Nothing is cached here, so every get call invokes the module method
 * again.
 */
package ru.obsavel.android.tv.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.sber.SberClient;
import ru.obsavel.android.tv.sberpay.SberPayMethod;
import ru.evlatix.services.paylib.PayLib;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class PayModule_GetSberMethodFactory implements Factory<SberPayMethod> {
  private final PayModule module;

  private final Provider<SberClient> sberClientProvider;

  private final Provider<PayLib> paylibProvider;

  private final Provider<Context> contextProvider;

  public PayModule_GetSberMethodFactory(PayModule module, Provider<SberClient> sberClientProvider,
      Provider<PayLib> paylibProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.sberClientProvider = sberClientProvider;
    this.paylibProvider = paylibProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SberPayMethod get() {
    // Providers are resolved in argument order on every call.
    return getSberMethod(module, sberClientProvider.get(), paylibProvider.get(), contextProvider.get());
  }

  public static PayModule_GetSberMethodFactory create(PayModule module,
      Provider<SberClient> sberClientProvider, Provider<PayLib> paylibProvider,
      Provider<Context> contextProvider) {
    return new PayModule_GetSberMethodFactory(module, sberClientProvider, paylibProvider, contextProvider);
  }

  public static SberPayMethod getSberMethod(PayModule instance, SberClient sberClient,
      PayLib paylib, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null,
    // since a provides method may not yield null unless marked nullable.
    return Preconditions.checkNotNullFromProvides(instance.getSberMethod(sberClient, paylib, context));
  }
}
