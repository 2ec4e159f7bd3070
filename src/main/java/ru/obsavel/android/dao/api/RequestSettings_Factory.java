/*
 * Dagger factory that builds RequestSettings from three Boolean flags and UserDataStorage. The
 * recorded Named qualifier lets the three same-typed Boolean bindings be told apart when the
 * providers are wired. The binding is unscoped, so each get reads the flags anew and constructs
 * fresh settings.
 */
package ru.obsavel.android.dao.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.UserDataStorage;

@QualifierMetadata("javax.inject.Named")
@ScopeMetadata
@DaggerGenerated
public final class RequestSettings_Factory implements Factory<RequestSettings> {
  public final Provider<Boolean> isModularSupportedProvider;

  public final Provider<Boolean> isWiseplaySupportedProvider;

  public final Provider<Boolean> orbit4StreamProvider;

  public final Provider<UserDataStorage> userDataStorageProvider;

  public RequestSettings_Factory(Provider<Boolean> isModularSupportedProvider,
      Provider<Boolean> isWiseplaySupportedProvider, Provider<Boolean> orbit4StreamProvider,
      Provider<UserDataStorage> userDataStorageProvider) {
    this.isModularSupportedProvider = isModularSupportedProvider;
    this.isWiseplaySupportedProvider = isWiseplaySupportedProvider;
    this.orbit4StreamProvider = orbit4StreamProvider;
    this.userDataStorageProvider = userDataStorageProvider;
  }

  @Override
  public RequestSettings get() {
    // Each Boolean provider result is auto-unboxed for newInstance, so a provider returning null
    // throws NullPointerException here before RequestSettings is built.
    return newInstance(isModularSupportedProvider.get(), isWiseplaySupportedProvider.get(), orbit4StreamProvider.get(), userDataStorageProvider.get());
  }

  public static RequestSettings_Factory create(Provider<Boolean> isModularSupportedProvider,
      Provider<Boolean> isWiseplaySupportedProvider, Provider<Boolean> orbit4StreamProvider,
      Provider<UserDataStorage> userDataStorageProvider) {
    return new RequestSettings_Factory(isModularSupportedProvider, isWiseplaySupportedProvider, orbit4StreamProvider, userDataStorageProvider);
  }

  /**
   * The three booleans share a type, so passing them out of order still compiles; keep the order
   * isModularSupported, isWiseplaySupported, orbit4Stream.
   */
  public static RequestSettings newInstance(boolean isModularSupported,
      boolean isWiseplaySupported, boolean orbit4Stream, UserDataStorage userDataStorage) {
    return new RequestSettings(isModularSupported, isWiseplaySupported, orbit4Stream, userDataStorage);
  }
}
