/*
 * Dagger-generated factory that builds TinkoffPayMethod from a PayPresenter and a TinkoffClient.
 * create wraps the two providers. Each get call draws one value from each provider and passes both
 * to newInstance, which calls the constructor directly. The empty ScopeMetadata means the binding
 * is unscoped, so every get yields a new TinkoffPayMethod.
 */
package ru.obsavel.android.tv.pay;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.pay.TinkoffClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TinkoffPayMethod_Factory implements Factory<TinkoffPayMethod> {
  private final Provider<PayPresenter> payPresenterProvider;

  private final Provider<TinkoffClient> tinikoffClientProvider;

  public TinkoffPayMethod_Factory(Provider<PayPresenter> payPresenterProvider,
      Provider<TinkoffClient> tinikoffClientProvider) {
    this.payPresenterProvider = payPresenterProvider;
    this.tinikoffClientProvider = tinikoffClientProvider;
  }

  @Override
  public TinkoffPayMethod get() {
    // Providers are queried in constructor-argument order; whether they return shared or fresh
    // objects depends on their own bindings.
    return newInstance(payPresenterProvider.get(), tinikoffClientProvider.get());
  }

  public static TinkoffPayMethod_Factory create(Provider<PayPresenter> payPresenterProvider,
      Provider<TinkoffClient> tinikoffClientProvider) {
    return new TinkoffPayMethod_Factory(payPresenterProvider, tinikoffClientProvider);
  }

  /**
   * Static entry point that builds the object without providers, given ready dependencies.
   */
  public static TinkoffPayMethod newInstance(PayPresenter payPresenter,
      TinkoffClient tinikoffClient) {
    return new TinkoffPayMethod(payPresenter, tinikoffClient);
  }
}
