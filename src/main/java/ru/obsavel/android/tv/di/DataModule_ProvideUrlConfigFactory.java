/*
 * Builds the UrlConfig binding through DataModule.provideUrlConfig from a Context and a
 * SettingsRepository. create stores the module and the providers. get resolves the Context and
 * then the SettingsRepository, and the static provideUrlConfig calls the module and throws a
 * NullPointerException on a null return.
 */
package ru.obsavel.android.tv.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.api.UrlConfig;

/**
 * The qualifier metadata marks the Context as Hilt's ApplicationContext. No scope is recorded, so
 * the module is asked for a new UrlConfig on each get.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideUrlConfigFactory implements Factory<UrlConfig> {
  public final DataModule module;

  public final Provider<Context> contextProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public DataModule_ProvideUrlConfigFactory(DataModule module, Provider<Context> contextProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public UrlConfig get() {
    // Both providers are read again on each call, so a UrlConfig built later gets the
    // SettingsRepository that the provider returns at that time.
    return provideUrlConfig(module, contextProvider.get(), settingsRepositoryProvider.get());
  }

  public static DataModule_ProvideUrlConfigFactory create(DataModule module,
      Provider<Context> contextProvider, Provider<SettingsRepository> settingsRepositoryProvider) {
    return new DataModule_ProvideUrlConfigFactory(module, contextProvider, settingsRepositoryProvider);
  }

  public static UrlConfig provideUrlConfig(DataModule instance, Context context,
      SettingsRepository settingsRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideUrlConfig(context, settingsRepository));
  }
}
