/*
 * Adapts SettingModule.provideDeviceId to Dagger's Factory interface so the graph can build a
 * DeviceId from the application Context. get() passes the Context from its provider to the static
 * provideDeviceId, which forwards to the module instance. No scope is recorded, so nothing is
 * cached here.
 */
package ru.obsavel.android.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.api.DeviceId;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SettingModule_ProvideDeviceIdFactory implements Factory<DeviceId> {
  public final SettingModule module;

  public final Provider<Context> contextProvider;

  public SettingModule_ProvideDeviceIdFactory(SettingModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceId get() {
    // The Context is resolved at each get() call, not when the factory is constructed.
    return provideDeviceId(module, contextProvider.get());
  }

  public static SettingModule_ProvideDeviceIdFactory create(SettingModule module,
      Provider<Context> contextProvider) {
    return new SettingModule_ProvideDeviceIdFactory(module, contextProvider);
  }

  public static DeviceId provideDeviceId(SettingModule instance, Context context) {
    return instance.provideDeviceId(context);
  }
}
