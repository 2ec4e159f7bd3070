/*
 * Holds the lazy map key name for AuthViewModel's KeyModule entry, plus a field typed
 * AuthViewModel that links the string to the class.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ru.obsavel.android.tv.ui.fragment.guideStep.AuthViewModel";

  @KeepFieldType
  public static AuthViewModel keepFieldType;
}
