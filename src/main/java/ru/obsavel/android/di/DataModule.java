/*
 * Hilt module in the singleton component that wires up URL configuration, DRM capability flags and
 * the two API clients. provideUrlConfig picks dev or product URLs from a settings flag. Two
 * singleton-scoped named booleans record whether MediaDrm supports Widevine and WisePlay. Those
 * flags feed RequestSettings, which is then handed, together with UrlConfig and the shared
 * HttpClient, to ChannelOneApi and KinoTvApi.
 */
package ru.obsavel.android.di;

import android.content.Context;
import android.media.MediaDrm;
import android.os.Trace;

import androidx.media3.common.C;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

import io.ktor.client.HttpClient;

import java.util.UUID;

import javax.inject.Named;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.config.AppConfig;
import ru.obsavel.android.dao.ClientConfig;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.UserDataStorage;
import ru.obsavel.android.dao.api.AppVersion;
import ru.obsavel.android.dao.api.ChannelOneApi;
import ru.obsavel.android.dao.api.DeviceModel;
import ru.obsavel.android.dao.api.DeviceToken;
import ru.obsavel.android.dao.api.KinoTvApi;
import ru.obsavel.android.dao.api.RequestSettings;
import ru.obsavel.android.dao.api.UpdateDeviceData;
import ru.obsavel.android.dao.api.UrlConfig;
import ru.obsavel.android.dao.api.UrlConfigDev;
import ru.obsavel.android.dao.api.UrlConfigProduct;
import ru.obsavel.android.util.WidevineDrm;

@Module
@InstallIn(SingletonComponent.class)
public final class DataModule {

  public DataModule() {}

  @Provides
  @NotNull
  public final UrlConfig provideUrlConfig(@NotNull AppConfig appConfig, @NotNull SettingsRepository settingsRepository) {
    // The dev-server flag is read when this unscoped binding is resolved, so each new resolution
    // checks the current setting again.
    if (settingsRepository.isDevServer()){
      return new UrlConfigDev(appConfig);
    }
    return new UrlConfigProduct(appConfig);
  }

  @Provides
  @NotNull
  public final RequestSettings provideUserSettings(@NotNull SettingsRepository settingsRepository, @Named(value="widevine") boolean modularSupported, @Named(value="wiseplay") boolean modularHuaweiSupported, @NotNull UserDataStorage userStorage) {
    // The third RequestSettings argument is always false; the two DRM flags come from the named
    // singleton bindings in this module.
    return new RequestSettings(modularSupported, modularHuaweiSupported, false, userStorage);
  }

  @Provides
  @Named(value="widevine")
  @Singleton
  public final boolean provideModularSupported() {
    // The trace section brackets the MediaDrm probe so its startup cost shows up in system traces.
    // The finally block closes the section even if the query throws.
    Trace.beginSection("startup:drm.widevine");
    try {
      return MediaDrm.isCryptoSchemeSupported(C.WIDEVINE_UUID);
    } finally {
      Trace.endSection();
    }
  }

  @Provides
  @NotNull
  public final ChannelOneApi provideChannelOneApi(@NotNull RequestSettings requestSettings, @NotNull UrlConfig urlConfig, @NotNull HttpClient httpClient, @NotNull SettingsRepository settingsRepository) {
    // Arguments follow ChannelOneApi's constructor order, which puts settingsRepository before
    // urlConfig, unlike this method's parameter list.
    return new ChannelOneApi(requestSettings, settingsRepository, urlConfig, httpClient);
  }

  @Provides
  @Named(value="wiseplay")
  @Singleton
  public final boolean provideWiseplay(@ApplicationContext @NotNull Context context) {
    Trace.beginSection("startup:drm.wiseplay");
    // WisePlay counts as supported only when MediaDrm recognises the scheme and WidevineDrm also
    // reports the Huawei plugin for this context. The && skips the plugin check when the scheme is
    // missing.
    try {
      // WisePlay DRM scheme UUID
      return MediaDrm.isCryptoSchemeSupported(new UUID(4422091961135677928L, -5169044695670406100L))
          && WidevineDrm.INSTANCE.isHuaweiPlugin(context);
    } finally {
      Trace.endSection();
    }
  }

  @Provides
  @NotNull
  public final KinoTvApi provideKinoTvApi(@NotNull ClientConfig client, @NotNull RequestSettings requestSettings, @NotNull UrlConfig urlConfig, @NotNull DeviceToken deviceToken, @NotNull SettingsRepository settingsRepository, @NotNull DeviceModel deviceModel, @NotNull UpdateDeviceData deviceInfo, @NotNull HttpClient httpClient, @NotNull AppVersion appVersion) {
    // Each dependency is forwarded unchanged, but urlConfig moves to seventh position to match
    // KinoTvApi's constructor.
    return new KinoTvApi(client, requestSettings, deviceToken, settingsRepository, deviceModel, deviceInfo, urlConfig, httpClient, appVersion);
  }

  public DataModule(int i) {}
}
