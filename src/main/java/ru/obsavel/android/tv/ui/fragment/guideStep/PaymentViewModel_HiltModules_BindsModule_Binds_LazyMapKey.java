/*
 * Keeps the PaymentViewModel class name as a string key for the BindsModule map binding, with a
 * field of that type holding the class reference.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class PaymentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  public static PaymentViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.guideStep.PaymentViewModel";
}
