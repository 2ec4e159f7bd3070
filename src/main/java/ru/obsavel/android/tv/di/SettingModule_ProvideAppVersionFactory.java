/*
 * Supplies AppVersion to the graph by passing the application Context from its provider to
 * SettingModule's provideAppVersion on every get call. Nothing is cached, and a null result from
 * the module raises NullPointerException.
 */
package ru.obsavel.android.tv.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.api.AppVersion;

/**
 * The ApplicationContext qualifier marks the Context this factory receives as the application
 * context rather than an activity's.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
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
    return provideAppVersion(module, contextProvider.get());
  }

  public static SettingModule_ProvideAppVersionFactory create(SettingModule module,
      Provider<Context> contextProvider) {
    return new SettingModule_ProvideAppVersionFactory(module, contextProvider);
  }

  public static AppVersion provideAppVersion(SettingModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppVersion(context));
  }
}
