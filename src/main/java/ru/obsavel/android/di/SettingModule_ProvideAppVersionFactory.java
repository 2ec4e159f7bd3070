/*
 * Dagger factory for AppVersion. get() resolves the application Context and passes it through the
 * static provideAppVersion to SettingModule.provideAppVersion, which builds the value. Nothing is
 * cached, so every get() asks the module again.
 */
package ru.obsavel.android.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.api.AppVersion;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SettingModule_ProvideAppVersionFactory implements Factory<AppVersion> {
  public final SettingModule module;

  public final Provider<Context> contextProvider;

  public SettingModule_ProvideAppVersionFactory(SettingModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppVersion get() {
    // The Context is fetched lazily here rather than at construction, so it is only resolved when
    // an AppVersion is needed.
    return provideAppVersion(module, contextProvider.get());
  }

  public static SettingModule_ProvideAppVersionFactory create(SettingModule module,
      Provider<Context> contextProvider) {
    return new SettingModule_ProvideAppVersionFactory(module, contextProvider);
  }

  // Callers that already have a Context can call the module method directly through this helper.
  public static AppVersion provideAppVersion(SettingModule instance, Context context) {
    return instance.provideAppVersion(context);
  }
}
