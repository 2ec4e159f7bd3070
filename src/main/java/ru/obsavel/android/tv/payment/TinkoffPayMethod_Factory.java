/*
 * Builds TinkoffPayMethod for Dagger from a PayPresenter provider and a TinkoffClient provider.
 * create only keeps the two providers. Each get call fetches one value from each and passes them,
 * presenter first, to the constructor, so a fresh TinkoffPayMethod results each time.
 */
package ru.obsavel.android.tv.payment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.pay.TinkoffClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class TinkoffPayMethod_Factory implements Factory<TinkoffPayMethod> {
  public final Provider<PayPresenter> payPresenterProvider;

  // The name tinikoffClientProvider recurs in the constructor, create and newInstance parameters,
  // so a rename must touch all of them together.
  public final Provider<TinkoffClient> tinikoffClientProvider;

  public TinkoffPayMethod_Factory(Provider<PayPresenter> payPresenterProvider,
      Provider<TinkoffClient> tinikoffClientProvider) {
    this.payPresenterProvider = payPresenterProvider;
    this.tinikoffClientProvider = tinikoffClientProvider;
  }

  @Override
  public TinkoffPayMethod get() {
    return newInstance(payPresenterProvider.get(), tinikoffClientProvider.get());
  }

  public static TinkoffPayMethod_Factory create(Provider<PayPresenter> payPresenterProvider,
      Provider<TinkoffClient> tinikoffClientProvider) {
    return new TinkoffPayMethod_Factory(payPresenterProvider, tinikoffClientProvider);
  }

  public static TinkoffPayMethod newInstance(PayPresenter payPresenter,
      TinkoffClient tinikoffClient) {
    return new TinkoffPayMethod(payPresenter, tinikoffClient);
  }
}
