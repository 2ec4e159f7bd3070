/*
 * Supplies a SberPayMethod to the injection graph: a SberPayClient and the application Context are
 * taken from their providers and passed to PayModule.provideSberPayMethod. create and the
 * constructor only store the module and the two providers, so nothing is resolved until get runs.
 */
package ru.obsavel.android.tv.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.pay.SberPayClient;
import ru.obsavel.android.tv.payment.SberPayMethod;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class PayModule_ProvideSberPayMethodFactory implements Factory<SberPayMethod> {
  public final PayModule module;

  public final Provider<SberPayClient> sberPayClientProvider;

  public final Provider<Context> contextProvider;

  public PayModule_ProvideSberPayMethodFactory(PayModule module,
      Provider<SberPayClient> sberPayClientProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.sberPayClientProvider = sberPayClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SberPayMethod get() {
    // This class keeps no instance between calls. Each get asks the client provider first, then
    // the Context provider, and calls the module again.
    return provideSberPayMethod(module, sberPayClientProvider.get(), contextProvider.get());
  }

  public static PayModule_ProvideSberPayMethodFactory create(PayModule module,
      Provider<SberPayClient> sberPayClientProvider, Provider<Context> contextProvider) {
    return new PayModule_ProvideSberPayMethodFactory(module, sberPayClientProvider, contextProvider);
  }

  public static SberPayMethod provideSberPayMethod(PayModule instance, SberPayClient sberPayClient,
      Context context) {
    return instance.provideSberPayMethod(sberPayClient, context);
  }
}
