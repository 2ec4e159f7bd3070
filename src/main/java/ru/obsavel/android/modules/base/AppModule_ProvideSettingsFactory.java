/*
 * Dagger factory for AppModule.provideSettings, which creates and returns the settings repository.
 * It keeps the module along with providers for the application Context and AppConfig. get()
 * resolves both and passes them to the static provideSettings, which calls the module method.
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

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideSettingsFactory implements Factory<SettingsRepository> {
  public final AppModule module;

  public final Provider<Context> contextProvider;

  public final Provider<AppConfig> appConfigProvider;

  public AppModule_ProvideSettingsFactory(AppModule module, Provider<Context> contextProvider,
      Provider<AppConfig> appConfigProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public SettingsRepository get() {
    // No instance is kept here. Each get() runs the module's createInstance-then-getInstance
    // sequence again with freshly resolved Context and config.
    return provideSettings(module, contextProvider.get(), appConfigProvider.get());
  }

  public static AppModule_ProvideSettingsFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider) {
    return new AppModule_ProvideSettingsFactory(module, contextProvider, appConfigProvider);
  }

  public static SettingsRepository provideSettings(AppModule instance, Context context,
      AppConfig appConfig) {
    return instance.provideSettings(context, appConfig);
  }
}
