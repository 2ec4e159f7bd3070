package ru.obsavel.android.tv.ui.activity.promocode;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Keeps the class name used as the lazy map key for PromocodeViewModel.
 */
@DaggerGenerated
@IdentifierNameString
public final class PromocodeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  public static PromocodeViewModel keepFieldType;

  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.activity.promocode.PromocodeViewModel";
}
