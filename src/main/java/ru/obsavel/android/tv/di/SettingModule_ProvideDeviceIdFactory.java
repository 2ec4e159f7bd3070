/*
 * Creates DeviceId by calling SettingModule's provideDeviceId with the application Context taken
 * from its provider on each get call.
 */
package ru.obsavel.android.tv.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.api.DeviceId;

/**
 * Unscoped: the factory holds no instance, so each injection asks the module for a new DeviceId.
 */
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
    return provideDeviceId(module, contextProvider.get());
  }

  public static SettingModule_ProvideDeviceIdFactory create(SettingModule module,
      Provider<Context> contextProvider) {
    return new SettingModule_ProvideDeviceIdFactory(module, contextProvider);
  }

  public static DeviceId provideDeviceId(SettingModule instance, Context context) {
    // A null DeviceId from the module throws NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceId(context));
  }
}
