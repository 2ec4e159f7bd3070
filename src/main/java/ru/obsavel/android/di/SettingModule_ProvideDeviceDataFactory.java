/*
 * Dagger factory for UpdateDeviceData. get() resolves the application Context, AppConfig,
 * AppVersion and DeviceToken, then delegates to SettingModule.provideDeviceData to build the
 * value. The resulting UpdateDeviceData is one of the inputs DataModule needs to construct
 * KinoTvApi.
 */
package ru.obsavel.android.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.api.AppVersion;
import ru.obsavel.android.dao.api.DeviceToken;
import ru.obsavel.android.dao.api.UpdateDeviceData;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SettingModule_ProvideDeviceDataFactory implements Factory<UpdateDeviceData> {
  public final SettingModule module;

  // Provider of the @ApplicationContext Context, the module method's first argument.
  public final Provider<Context> contextProvider;

  public final Provider<AppConfig> appConfigProvider;

  // Supplies the AppVersion that is itself produced through SettingModule.provideAppVersion.
  public final Provider<AppVersion> appVersionProvider;

  // Supplies the DeviceToken that the module receives as its last argument.
  public final Provider<DeviceToken> deviceTokenProvider;

  public SettingModule_ProvideDeviceDataFactory(SettingModule module,
      Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider,
      Provider<AppVersion> appVersionProvider, Provider<DeviceToken> deviceTokenProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
    this.appVersionProvider = appVersionProvider;
    this.deviceTokenProvider = deviceTokenProvider;
  }

  @Override
  public UpdateDeviceData get() {
    // The four providers are resolved left to right in the module's parameter order. A failure in
    // an earlier provider prevents the later ones from being resolved.
    return provideDeviceData(module, contextProvider.get(), appConfigProvider.get(), appVersionProvider.get(), deviceTokenProvider.get());
  }

  public static SettingModule_ProvideDeviceDataFactory create(SettingModule module,
      Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider,
      Provider<AppVersion> appVersionProvider, Provider<DeviceToken> deviceTokenProvider) {
    return new SettingModule_ProvideDeviceDataFactory(module, contextProvider, appConfigProvider, appVersionProvider, deviceTokenProvider);
  }

  // Forwards already resolved dependencies to SettingModule.provideDeviceData, unchanged and in
  // the same order.
  public static UpdateDeviceData provideDeviceData(SettingModule instance, Context context,
      AppConfig appConfig, AppVersion appVersion, DeviceToken deviceToken) {
    return instance.provideDeviceData(context, appConfig, appVersion, deviceToken);
  }
}
