/*
 * Supplies the AppConfig to Dagger by forwarding each request to provideAppConfig on the
 * TvAppConfigModule instance held here. create wraps a module, and get delegates through the
 * static provideAppConfig.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.config.AppConfig;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TvAppConfigModule_ProvideAppConfigFactory implements Factory<AppConfig> {
  public final TvAppConfigModule module;

  public TvAppConfigModule_ProvideAppConfigFactory(TvAppConfigModule module) {
    this.module = module;
  }

  @Override
  public AppConfig get() {
    return provideAppConfig(module);
  }

  public static TvAppConfigModule_ProvideAppConfigFactory create(TvAppConfigModule module) {
    return new TvAppConfigModule_ProvideAppConfigFactory(module);
  }

  // This method calls the module on every invocation and keeps no copy, so any sharing of one
  // AppConfig has to come from outside this class.
  public static AppConfig provideAppConfig(TvAppConfigModule instance) {
    return instance.provideAppConfig();
  }
}
