/*
 * Supplies app-wide Hilt bindings that describe this install and device: app version, client
 * config, device id, model, push token and a combined device report. provideDeviceData takes the
 * AppVersion and DeviceToken bindings from this same module and folds them into the
 * UpdateDeviceData it returns. DeviceToken and Orbit4reactive both read from SettingsRepository.
 * No provider has a scope annotation, so Dagger runs a provider again for each injection that asks
 * for its type.
 */
package ru.obsavel.android.di

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.drm.DrmManagerClient
import android.os.Build
import android.os.Trace
import android.provider.Settings
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.net.URLEncoder
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.ClientConfig
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.AppVersion
import ru.obsavel.android.dao.api.DeviceId
import ru.obsavel.android.dao.api.DeviceModel
import ru.obsavel.android.dao.api.DeviceToken
import ru.obsavel.android.dao.api.Orbit4reactive
import ru.obsavel.android.dao.api.UpdateDeviceData
import ru.obsavel.android.util.AndroidUtils

@Module
@InstallIn(SingletonComponent::class)
class SettingModule {
    @Provides
    fun provideAppVersion(@ApplicationContext context: Context): AppVersion {
        // If the package manager cannot find this app's own package, the version becomes null
        // instead of failing injection.
        val pInfo = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (_: PackageManager.NameNotFoundException) {
            null
        }
        return AppVersion(pInfo?.versionName)
    }

    @Provides
    fun provideClient(config: AppConfig): ClientConfig {
        return ClientConfig(config)
    }

    /**
     * Trace.beginSection returns Unit, so run only gives a block whose last expression, the
     * UpdateDeviceData, is the return value. The finally closes the trace section even when one of
     * the lookups throws.
     */
    @Provides
    fun provideDeviceData(
        @ApplicationContext context: Context,
        config: AppConfig,
        version: AppVersion,
        token: DeviceToken
    ) = Trace.beginSection("startup:drm.engines").run {
        try {
            val connectType = if (AndroidUtils.isWifiConnection(context)) "Wi-Fi" else "Cellular"
            val carrierName = AndroidUtils.getCarrierName(context)
            // Engine names are joined with the default comma-and-space separator, so two engines
            // give "first, second".
            val engines = DrmManagerClient(context).availableDrmEngines.joinToString()
            val isAndroidTv = context.packageManager.hasSystemFeature("com.google.android.tv")
            val isHdr = AndroidUtils.isHdr(context)
            val isUhd = AndroidUtils.isUHD(context)
            // aosp is the inverse of the Google services capability: it is true when that
            // capability is false.
            val disableGApi = !config.capabilities.googleServicesAvailable

            UpdateDeviceData(
                appVersion = version,
                network = connectType,
                operator = carrierName.orEmpty(),
                drm_engines = engines,
                comGoogleAndroidTv = isAndroidTv,
                hdr = isHdr,
                uhd = isUhd,
                aosp = disableGApi,
                push_id = token.value
            )
        } finally {
            Trace.endSection()
        }
    }

    @SuppressLint("HardwareIds")
    @Provides
    fun provideDeviceId(@ApplicationContext context: Context): DeviceId {
        // If the secure setting returns null, requireNotNull makes injection fail with
        // IllegalArgumentException.
        val androidId = requireNotNull(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))

        return DeviceId(androidId)
    }

    @Provides
    fun provideOrbit4Reactive(repository: SettingsRepository) =
        Orbit4reactive(repository.orbit4StreamReactive)

    @Provides
    fun provideDeviceModel(): DeviceModel {
        // URL-encoding turns spaces into plus signs and escapes other reserved characters, so the
        // model "Pixel 7" becomes "Pixel+7".
        val encodedModel = requireNotNull(URLEncoder.encode(Build.MODEL, "UTF-8"))
        return DeviceModel(encodedModel)
    }

    @Provides
    fun provideDeviceToken(repository: SettingsRepository) = DeviceToken(repository.getString("gcm.DEVICE_TOKEN", null))
}
