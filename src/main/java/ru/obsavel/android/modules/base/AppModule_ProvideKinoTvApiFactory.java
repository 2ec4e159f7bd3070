/*
 * Dagger factory for the API client supplied by AppModule.provideKinoTvApi. It holds the module
 * and four providers: the application Context, AppConfig, SettingsRepository and AppVersion. get()
 * resolves all four and passes them to the static provideKinoTvApi, which calls the module method
 * that builds the client. The Singleton scope is only recorded in ScopeMetadata; this class keeps
 * no instance, so each get() creates a new client.
 */
package ru.obsavel.android.modules.base;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.AppVersion;
import ru.obsavel.android.dao.api.KinoTvApiClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideKinoTvApiFactory implements Factory<KinoTvApiClient> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public final Provider<AppConfig> appConfigProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<AppVersion> appVersionProvider;

  public AppModule_ProvideKinoTvApiFactory(AppModule module, Provider<Context> contextProvider,
      Provider<AppConfig> appConfigProvider, Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AppVersion> appVersionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.appVersionProvider = appVersionProvider;
  }

  @Override
  public KinoTvApiClient get() {
    // All four providers are resolved before the module method runs, so a failure in any of them
    // stops the call before a client is built.
    return provideKinoTvApi(module, contextProvider.get(), appConfigProvider.get(), settingsRepositoryProvider.get(), appVersionProvider.get());
  }

  public static AppModule_ProvideKinoTvApiFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<AppVersion> appVersionProvider) {
    return new AppModule_ProvideKinoTvApiFactory(module, contextProvider, appConfigProvider, settingsRepositoryProvider, appVersionProvider);
  }

  public static KinoTvApiClient provideKinoTvApi(AppModule instance, Context context,
      AppConfig appConfig, SettingsRepository settings, AppVersion appVersion) {
    return instance.provideKinoTvApi(context, appConfig, settings, appVersion);
  }
}
