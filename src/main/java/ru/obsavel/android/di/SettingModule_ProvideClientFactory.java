/*
 * Dagger factory for ClientConfig. get() resolves AppConfig and forwards it through the static
 * provideClient to SettingModule.provideClient, which builds the ClientConfig. The factory holds
 * no state beyond the module and the single provider.
 */
package ru.obsavel.android.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.ClientConfig;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SettingModule_ProvideClientFactory implements Factory<ClientConfig> {
  public final SettingModule module;

  public final Provider<AppConfig> appConfigProvider;

  public SettingModule_ProvideClientFactory(SettingModule module,
      Provider<AppConfig> appConfigProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public ClientConfig get() {
    // AppConfig is resolved on each call, so every get() hands the module a fresh lookup result.
    return provideClient(module, appConfigProvider.get());
  }

  public static SettingModule_ProvideClientFactory create(SettingModule module,
      Provider<AppConfig> appConfigProvider) {
    return new SettingModule_ProvideClientFactory(module, appConfigProvider);
  }

  // Direct route to the module method, skipping the provider.
  public static ClientConfig provideClient(SettingModule instance, AppConfig appConfig) {
    return instance.provideClient(appConfig);
  }
}
