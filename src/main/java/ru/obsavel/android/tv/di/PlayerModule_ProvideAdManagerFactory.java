/*
 * Supplies an AdManager by taking the application Context and a SocioDemographicsStorage from
 * their providers and calling PlayerModule.provideAdManager. The scope annotation records
 * javax.inject.Singleton for this binding.
 */
package ru.obsavel.android.tv.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.admodule.AdManager;
import ru.obsavel.android.dao.storage.SocioDemographicsStorage;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class PlayerModule_ProvideAdManagerFactory implements Factory<AdManager> {
  public final PlayerModule module;

  public final Provider<Context> contextProvider;

  public final Provider<SocioDemographicsStorage> socioDemographicsStorageProvider;

  public PlayerModule_ProvideAdManagerFactory(PlayerModule module,
      Provider<Context> contextProvider,
      Provider<SocioDemographicsStorage> socioDemographicsStorageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.socioDemographicsStorageProvider = socioDemographicsStorageProvider;
  }

  @Override
  public AdManager get() {
    // The Context provider is asked before the storage provider, matching the module method's
    // parameter order.
    return provideAdManager(module, contextProvider.get(), socioDemographicsStorageProvider.get());
  }

  public static PlayerModule_ProvideAdManagerFactory create(PlayerModule module,
      Provider<Context> contextProvider,
      Provider<SocioDemographicsStorage> socioDemographicsStorageProvider) {
    return new PlayerModule_ProvideAdManagerFactory(module, contextProvider, socioDemographicsStorageProvider);
  }

  public static AdManager provideAdManager(PlayerModule instance, Context context,
      SocioDemographicsStorage socioDemographicsStorage) {
    return instance.provideAdManager(context, socioDemographicsStorage);
  }
}
