/*
 * Checks SettingsRepository. Values written by key are read back through its getters. The
 * dev_server switch makes DataModule give the stage or the product URL config. logout clears the
 * user's data but keeps developer mode and the device id.
 */
package ru.obsavel.android

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.api.UrlConfigDev
import ru.obsavel.android.dao.api.UrlConfigProduct
import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.di.DataModule

@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {

    @Test
    fun settingsAreKeptAndPickTheServer() {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val appConfig = testAppConfig("http://127.0.0.1:8080")
        // The repository is created with the config, then fetched as the shared instance.
        SettingsRepository.createInstance(context, appConfig)
        val settings = SettingsRepository.getInstance()

        // The developer menu writes the switches by key; the repository and the URL config read them.
        settings.putBoolean("dev_server", true)
        settings.putBoolean("dev_mode", true)
        settings.msisdn = "79990001122"
        settings.putConfig(Config().apply { time = 1234L })
        // The underlying store holds the value under the same key that isDevServer reads.
        assertTrue(settings.settings.getBoolean("dev_server", false))
        assertTrue(settings.isDevServer())
        assertEquals(1234L, settings.getConfig().time)

        val devUrls = DataModule().provideUrlConfig(appConfig, settings)
        assertTrue(devUrls is UrlConfigDev)
        // The dev config takes its base from the stage URL of the endpoints.
        assertEquals(appConfig.endpoints.kinoStageBaseUrl, devUrls.BASE_KINO_URL)
        settings.putBoolean("dev_server", false)
        val productUrls = DataModule().provideUrlConfig(appConfig, settings)
        assertTrue(productUrls is UrlConfigProduct)
        // The product base is the configured server with /kino appended.
        assertEquals("http://127.0.0.1:8080/kino", productUrls.BASE_KINO_URL)

        // Sign-out clears the user's settings but keeps the developer mode and the device id.
        val deviceId = settings.getDeviceUID()
        settings.logout()
        assertNull(settings.msisdn)
        assertTrue(settings.isDevMode)
        assertEquals(deviceId, settings.getDeviceUID())
        // After logout the stage API switch reads false.
        assertFalse(settings.getUseStageApi())
    }
}
