/*
 * Holds the name string used as AuthViewModel's lazy map key in BindsModule, along with a field
 * typed AuthViewModel that ties that name to the class.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class AuthViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.guideStep.AuthViewModel";

  @KeepFieldType
  public static AuthViewModel keepFieldType;
}
