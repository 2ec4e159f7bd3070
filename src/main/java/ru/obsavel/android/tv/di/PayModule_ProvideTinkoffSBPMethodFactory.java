/*
 * Supplies a TinkoffSBPPayMethod by taking a TinkoffSBPClient and the application Context from
 * their providers and handing both to PayModule.provideTinkoffSBPMethod. The constructor and
 * create only store references; the dependencies are requested lazily in get.
 */
package ru.obsavel.android.tv.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.pay.TinkoffSBPClient;
import ru.obsavel.android.tv.payment.TinkoffSBPPayMethod;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class PayModule_ProvideTinkoffSBPMethodFactory implements Factory<TinkoffSBPPayMethod> {
  public final PayModule module;

  public final Provider<TinkoffSBPClient> tinkoffSBPClientProvider;

  public final Provider<Context> contextProvider;

  public PayModule_ProvideTinkoffSBPMethodFactory(PayModule module,
      Provider<TinkoffSBPClient> tinkoffSBPClientProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.tinkoffSBPClientProvider = tinkoffSBPClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TinkoffSBPPayMethod get() {
    // Each call asks the SBP client provider, then the Context provider, and builds a result
    // through the module. This class stores no instance.
    return provideTinkoffSBPMethod(module, tinkoffSBPClientProvider.get(), contextProvider.get());
  }

  public static PayModule_ProvideTinkoffSBPMethodFactory create(PayModule module,
      Provider<TinkoffSBPClient> tinkoffSBPClientProvider, Provider<Context> contextProvider) {
    return new PayModule_ProvideTinkoffSBPMethodFactory(module, tinkoffSBPClientProvider, contextProvider);
  }

  public static TinkoffSBPPayMethod provideTinkoffSBPMethod(PayModule instance,
      TinkoffSBPClient tinkoffSBPClient, Context context) {
    return instance.provideTinkoffSBPMethod(tinkoffSBPClient, context);
  }
}
