/*
 * Builds CreditCardViewModel instances from one UnitellerPayMethod provider. create only wraps the
 * provider, and each get resolves it and calls newInstance, so every get yields a new view model.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.tv.payment.UnitellerPayMethod;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class CreditCardViewModel_Factory implements Factory<CreditCardViewModel> {
  public final Provider<UnitellerPayMethod> unitellerPayMethodProvider;

  public CreditCardViewModel_Factory(Provider<UnitellerPayMethod> unitellerPayMethodProvider) {
    this.unitellerPayMethodProvider = unitellerPayMethodProvider;
  }

  @Override
  public CreditCardViewModel get() {
    return newInstance(unitellerPayMethodProvider.get());
  }

  public static CreditCardViewModel_Factory create(
      Provider<UnitellerPayMethod> unitellerPayMethodProvider) {
    return new CreditCardViewModel_Factory(unitellerPayMethodProvider);
  }

  // The single call site of the CreditCardViewModel constructor. It is static so resolved values
  // can be passed in without a factory.
  public static CreditCardViewModel newInstance(UnitellerPayMethod unitellerPayMethod) {
    return new CreditCardViewModel(unitellerPayMethod);
  }
}
