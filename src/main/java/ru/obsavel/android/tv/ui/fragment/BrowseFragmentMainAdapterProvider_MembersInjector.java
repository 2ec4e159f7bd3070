/*
 * Fills the settingsRepository and appConfig fields of a BrowseFragmentMainAdapterProvider.
 * injectMembers takes one value from each held provider, settings first, and writes it through the
 * matching static setter. Those setters can also be called alone to set one field without the
 * other. create() only wraps the two providers in a new injector.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.SettingsRepository;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class BrowseFragmentMainAdapterProvider_MembersInjector implements MembersInjector<BrowseFragmentMainAdapterProvider> {
  // This provider is read on every injectMembers call, so injecting again may give the target a
  // different repository if the provider is unscoped.
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<AppConfig> appConfigProvider;

  public BrowseFragmentMainAdapterProvider_MembersInjector(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppConfig> appConfigProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.appConfigProvider = appConfigProvider;
  }

  public static MembersInjector<BrowseFragmentMainAdapterProvider> create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppConfig> appConfigProvider) {
    return new BrowseFragmentMainAdapterProvider_MembersInjector(settingsRepositoryProvider, appConfigProvider);
  }

  @Override
  public void injectMembers(BrowseFragmentMainAdapterProvider instance) {
    // The two fields are independent. The order only decides which provider is asked first. If the
    // settings provider throws, appConfig is left as it was.
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.BrowseFragmentMainAdapterProvider.settingsRepository")
  public static void injectSettingsRepository(BrowseFragmentMainAdapterProvider instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.BrowseFragmentMainAdapterProvider.appConfig")
  public static void injectAppConfig(BrowseFragmentMainAdapterProvider instance,
      AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
