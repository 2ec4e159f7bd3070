/*
 * Builds the KinoTvApi and UserRepository that the tests use, both sharing one SettingsRepository
 * and one UserDataStorage.
 */
package ru.obsavel.android

import android.content.Context
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.ClientConfig
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.UserDataStorage
import ru.obsavel.android.dao.api.AppVersion
import ru.obsavel.android.dao.api.DeviceModel
import ru.obsavel.android.dao.api.DeviceToken
import ru.obsavel.android.dao.api.KinoTvApi
import ru.obsavel.android.dao.api.RequestSettings
import ru.obsavel.android.dao.api.UpdateDeviceData
import ru.obsavel.android.dao.api.UrlConfigProduct
import ru.obsavel.android.modules.base.Network

/** The API objects wired as the app's DI modules wire them, against [appConfig]'s servers. */
class TestApis(context: Context, appConfig: AppConfig) {
    /**
     * createInstance has to run before getInstance can return the instance.
     */
    val settings: SettingsRepository = SettingsRepository.run {
        createInstance(context, appConfig)
        getInstance()
    }
    val userDataStorage = UserDataStorage(context)
    /**
     * Product URLs send requests to the servers of appConfig. AppVersion("1.0") becomes the
     * app_version that the API tests expect in queries.
     */
    val kinoTvApi = KinoTvApi(
        ClientConfig(appConfig),
        RequestSettings(userDataStorage = userDataStorage),
        DeviceToken(null),
        settings,
        DeviceModel("TestModel"),
        UpdateDeviceData(AppVersion("1.0"), "Wi-Fi", "", "", true, false, false, false, null),
        UrlConfigProduct(appConfig),
        Network().provideHttpClient(context),
        AppVersion("1.0"),
    )
    /**
     * Shares the API, storage and settings built above.
     */
    val userRepository = UserRepository(kinoTvApi, userDataStorage, settings, SubtitleSettingRepository(context))
}
