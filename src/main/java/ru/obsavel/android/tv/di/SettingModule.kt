/*
 * Supplies the device and app identity values used in API requests: ANDROID_ID, a push token read
 * from settings, the URL-encoded model name, the app version and an UpdateDeviceData summary. No
 * provider is scoped, so each injection queries the system again, and UpdateDeviceData reflects
 * the network and display state at that moment.
 */
package ru.obsavel.android.tv.di

import android.content.Context
import android.content.pm.PackageManager
import android.drm.DrmManagerClient
import android.os.Build
import android.provider.Settings

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import java.net.URLEncoder

import ru.obsavel.android.dao.ClientConfig
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.AppVersion
import ru.obsavel.android.dao.api.DeviceId
import ru.obsavel.android.dao.api.DeviceModel
import ru.obsavel.android.dao.api.DeviceToken
import ru.obsavel.android.dao.api.Orbit4reactive
import ru.obsavel.android.dao.api.UpdateDeviceData
import ru.obsavel.android.tv.R
import ru.obsavel.android.util.AndroidUtils

@Module
@InstallIn(SingletonComponent::class)
class SettingModule {
    @Provides
    fun provideClient(@ApplicationContext context: Context): ClientConfig = ClientConfig(context)

    @Provides
    fun provideDeviceId(@ApplicationContext context: Context) = DeviceId(
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    )

    @Provides
    fun provideDeviceToken(settingsRepository: SettingsRepository) = DeviceToken(
        settingsRepository.getString("gcm.DEVICE_TOKEN"),
    )

    /**
     * Encoding makes the model name safe inside a URL; for example, "TV Box 2" becomes "TV+Box+2".
     */
    @Provides
    fun provideDeviceModel(): DeviceModel = DeviceModel(
        URLEncoder.encode(Build.MODEL, "UTF-8")
    )

    /**
     * connection is "Wi-Fi" when AndroidUtils.isWifiConnection returns true and "Cellular"
     * otherwise. The !! on the carrier name makes injection throw when it is null. drm joins the
     * engine names with ", ", and push is the inverse of the gms boolean resource.
     */
    @Provides
    fun provideDeviceData(
        @ApplicationContext context: Context,
        appVersion: AppVersion,
        deviceToken: DeviceToken,
    ): UpdateDeviceData = UpdateDeviceData(
        appVersion = appVersion,
        connection = if (AndroidUtils.isWifiConnection(context)) "Wi-Fi" else "Cellular",
        provider = AndroidUtils.getCarrierName(context)!!,
        drm = DrmManagerClient(context).availableDrmEngines.joinToString(),
        leanback = context.packageManager.hasSystemFeature("com.google.android.tv"),
        uhd = AndroidUtils.isUHD(context),
        hdr = AndroidUtils.isHdr(context),
        push = !context.resources.getBoolean(R.bool.gms),
        token = deviceToken.value
    )

    @Provides
    fun provideAppVersion(@ApplicationContext context: Context) = AppVersion(
        try {
            context.packageManager.getPackageInfo(
                context.packageName, 0
            )
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package maps to null, so AppVersion then receives a null versionName.
            null
        }?.versionName
    )

    @Provides
    fun provideOrbit4Reactive(settingsRepository: SettingsRepository) = Orbit4reactive(
        settingsRepository.orbit4StreamReactive
    )
}
