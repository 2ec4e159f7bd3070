/*
 * Dagger factory for UrlConfig. get() resolves AppConfig and SettingsRepository, then delegates to
 * DataModule.provideUrlConfig, which returns the dev or product variant depending on the
 * repository's dev-server flag. Each get() repeats that choice.
 */
package ru.obsavel.android.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.UrlConfig;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideUrlConfigFactory implements Factory<UrlConfig> {
  public final DataModule module;

  public final Provider<AppConfig> appConfigProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public DataModule_ProvideUrlConfigFactory(DataModule module,
      Provider<AppConfig> appConfigProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public UrlConfig get() {
    // AppConfig is resolved before SettingsRepository, matching the module method's parameter
    // order.
    return provideUrlConfig(module, appConfigProvider.get(), settingsRepositoryProvider.get());
  }

  // Stores the module and the providers without resolving anything.
  public static DataModule_ProvideUrlConfigFactory create(DataModule module,
      Provider<AppConfig> appConfigProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new DataModule_ProvideUrlConfigFactory(module, appConfigProvider, settingsRepositoryProvider);
  }

  // Lets callers holding both dependencies reach the module method directly.
  public static UrlConfig provideUrlConfig(DataModule instance, AppConfig appConfig,
      SettingsRepository settingsRepository) {
    return instance.provideUrlConfig(appConfig, settingsRepository);
  }
}
