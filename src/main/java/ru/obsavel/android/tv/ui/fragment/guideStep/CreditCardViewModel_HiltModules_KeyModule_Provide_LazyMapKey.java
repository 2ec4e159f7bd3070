/*
 * Records the CreditCardViewModel class name as a string map key for a Hilt key-set binding, and a
 * field of that type keeps the class referenced.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class CreditCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  public static CreditCardViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.guideStep.CreditCardViewModel";
}
