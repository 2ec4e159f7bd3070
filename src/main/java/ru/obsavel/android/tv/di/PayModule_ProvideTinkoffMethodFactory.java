/*
 * Supplies a TinkoffPayMethod by taking a TinkoffClient and the application Context from their
 * providers and passing both to PayModule.provideTinkoffMethod. The client provider is usually the
 * TinkoffClient binding, so the client's own dependencies are resolved first.
 */
package ru.obsavel.android.tv.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.pay.TinkoffClient;
import ru.obsavel.android.tv.payment.TinkoffPayMethod;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class PayModule_ProvideTinkoffMethodFactory implements Factory<TinkoffPayMethod> {
  public final PayModule module;

  public final Provider<TinkoffClient> tinkoffClientProvider;

  public final Provider<Context> contextProvider;

  public PayModule_ProvideTinkoffMethodFactory(PayModule module,
      Provider<TinkoffClient> tinkoffClientProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.tinkoffClientProvider = tinkoffClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TinkoffPayMethod get() {
    // No caching here: every get resolves the client, then the Context, and calls the module
    // again.
    return provideTinkoffMethod(module, tinkoffClientProvider.get(), contextProvider.get());
  }

  public static PayModule_ProvideTinkoffMethodFactory create(PayModule module,
      Provider<TinkoffClient> tinkoffClientProvider, Provider<Context> contextProvider) {
    return new PayModule_ProvideTinkoffMethodFactory(module, tinkoffClientProvider, contextProvider);
  }

  public static TinkoffPayMethod provideTinkoffMethod(PayModule instance,
      TinkoffClient tinkoffClient, Context context) {
    return instance.provideTinkoffMethod(tinkoffClient, context);
  }
}
