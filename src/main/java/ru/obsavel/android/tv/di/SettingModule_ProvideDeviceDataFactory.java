/*
 * Assembles UpdateDeviceData from the application Context, an AppVersion and a DeviceToken via
 * SettingModule's provideDeviceData. On each get call the three providers are read in that order,
 * and their values go straight to the static method. That method returns the module's result after
 * a null check. Because AppVersion and DeviceToken arrive through providers, building device data
 * also runs whatever those providers do on every call, such as producing a fresh AppVersion when
 * that binding is unscoped.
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
import ru.obsavel.android.dao.api.DeviceToken;
import ru.obsavel.android.dao.api.UpdateDeviceData;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SettingModule_ProvideDeviceDataFactory implements Factory<UpdateDeviceData> {
  public final SettingModule module;

  public final Provider<Context> contextProvider;

  public final Provider<AppVersion> appVersionProvider;

  public final Provider<DeviceToken> deviceTokenProvider;

  public SettingModule_ProvideDeviceDataFactory(SettingModule module,
      Provider<Context> contextProvider, Provider<AppVersion> appVersionProvider,
      Provider<DeviceToken> deviceTokenProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appVersionProvider = appVersionProvider;
    this.deviceTokenProvider = deviceTokenProvider;
  }

  @Override
  public UpdateDeviceData get() {
    // All three arguments are evaluated first, so a failure in any provider aborts the call before
    // the module method runs.
    return provideDeviceData(module, contextProvider.get(), appVersionProvider.get(), deviceTokenProvider.get());
  }

  public static SettingModule_ProvideDeviceDataFactory create(SettingModule module,
      Provider<Context> contextProvider, Provider<AppVersion> appVersionProvider,
      Provider<DeviceToken> deviceTokenProvider) {
    return new SettingModule_ProvideDeviceDataFactory(module, contextProvider, appVersionProvider, deviceTokenProvider);
  }

  public static UpdateDeviceData provideDeviceData(SettingModule instance, Context context,
      AppVersion appVersion, DeviceToken deviceToken) {
    // A null from the module throws NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceData(context, appVersion, deviceToken));
  }
}
