/*
 * Dagger factory that builds KinoTvApiClient from a Context, an API URL string, the settings
 * repository, the AppVersion wrapper and AppConfig. No scope or qualifier is recorded, so each get
 * makes a new client and the URL arrives as a plain String binding. The AppVersion supplied may
 * hold a null value, which the factory passes through untouched.
 */
package ru.obsavel.android.dao.api;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.SettingsRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KinoTvApiClient_Factory implements Factory<KinoTvApiClient> {
  public final Provider<Context> contextProvider;

  /**
   * The API URL is injected as a bare String and is resolved at each get, not once when the
   * factory is created.
   */
  public final Provider<String> apiUrlProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<AppVersion> appVersionProvider;

  public final Provider<AppConfig> appConfigProvider;

  public KinoTvApiClient_Factory(Provider<Context> contextProvider,
      Provider<String> apiUrlProvider, Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppVersion> appVersionProvider, Provider<AppConfig> appConfigProvider) {
    this.contextProvider = contextProvider;
    this.apiUrlProvider = apiUrlProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.appVersionProvider = appVersionProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public KinoTvApiClient get() {
    // Providers are read in parameter order: context, URL, settings repository, version, config.
    return newInstance(contextProvider.get(), apiUrlProvider.get(), settingsRepositoryProvider.get(), appVersionProvider.get(), appConfigProvider.get());
  }

  public static KinoTvApiClient_Factory create(Provider<Context> contextProvider,
      Provider<String> apiUrlProvider, Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppVersion> appVersionProvider, Provider<AppConfig> appConfigProvider) {
    return new KinoTvApiClient_Factory(contextProvider, apiUrlProvider, settingsRepositoryProvider, appVersionProvider, appConfigProvider);
  }

  /**
   * Use with values already built; nothing here checks the URL or the context.
   */
  public static KinoTvApiClient newInstance(Context context, String apiUrl,
      SettingsRepository settingsRepository, AppVersion appVersion, AppConfig appConfig) {
    return new KinoTvApiClient(context, apiUrl, settingsRepository, appVersion, appConfig);
  }
}
