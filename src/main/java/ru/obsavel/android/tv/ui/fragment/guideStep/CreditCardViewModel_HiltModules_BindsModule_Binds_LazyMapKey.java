/*
 * Holds the class name used as CreditCardViewModel's lazy map key in BindsModule, with a field
 * typed CreditCardViewModel that ties the string to the class.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class CreditCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.guideStep.CreditCardViewModel";

  @KeepFieldType
  public static CreditCardViewModel keepFieldType;
}
