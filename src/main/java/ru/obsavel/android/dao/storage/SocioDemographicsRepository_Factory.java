/*
 * Builds SocioDemographicsRepository from a SocioDemographicsApi and a SocioDemographicsStorage.
 * get() resolves the API provider, then the storage provider, and passes both to newInstance,
 * which calls the repository constructor; create() just wraps the constructor.
 */
package ru.obsavel.android.dao.storage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.api.SocioDemographicsApi;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SocioDemographicsRepository_Factory implements Factory<SocioDemographicsRepository> {
  public final Provider<SocioDemographicsApi> apiProvider;

  // Storage is held as a Provider like the API, so it is resolved only when get() runs, not when
  // the factory is created.
  public final Provider<SocioDemographicsStorage> storageProvider;

  public SocioDemographicsRepository_Factory(Provider<SocioDemographicsApi> apiProvider,
      Provider<SocioDemographicsStorage> storageProvider) {
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public SocioDemographicsRepository get() {
    return newInstance(apiProvider.get(), storageProvider.get());
  }

  public static SocioDemographicsRepository_Factory create(
      Provider<SocioDemographicsApi> apiProvider,
      Provider<SocioDemographicsStorage> storageProvider) {
    return new SocioDemographicsRepository_Factory(apiProvider, storageProvider);
  }

  // Arguments go straight to the constructor in the same order, with no checks.
  public static SocioDemographicsRepository newInstance(SocioDemographicsApi api,
      SocioDemographicsStorage storage) {
    return new SocioDemographicsRepository(api, storage);
  }
}
