/*
 * Produces ClientConfig from the application Context through SettingModule's provideClient,
 * reading the Context provider anew on each get call.
 */
package ru.obsavel.android.tv.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.ClientConfig;

/**
 * No scope is recorded, so every get calls the module again; the ApplicationContext qualifier
 * marks which Context is injected.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SettingModule_ProvideClientFactory implements Factory<ClientConfig> {
  public final SettingModule module;

  public final Provider<Context> contextProvider;

  public SettingModule_ProvideClientFactory(SettingModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ClientConfig get() {
    return provideClient(module, contextProvider.get());
  }

  public static SettingModule_ProvideClientFactory create(SettingModule module,
      Provider<Context> contextProvider) {
    return new SettingModule_ProvideClientFactory(module, contextProvider);
  }

  public static ClientConfig provideClient(SettingModule instance, Context context) {
    // Throws NullPointerException if the module returns null, so ClientConfig values injected
    // through this factory are never null.
    return Preconditions.checkNotNullFromProvides(instance.provideClient(context));
  }
}
