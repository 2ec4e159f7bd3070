/*
 * Checks that the support screen lists the platform, the device identifier and the IP and country
 * from the stored config. The config is parsed from JSON and stored in SettingsRepository before
 * the activity is built, so the screen can read it during setup.
 */
package ru.obsavel.android.tv.content

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.ui.activity.SupportActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class SupportTest {
    @Before
    fun setUp() = Screens.deviceId()

    @Test
    fun supportShowsTheDeviceAndWhereTheServerPlacesIt() {
        // The geo block is expected on screen as the ip followed by the country in brackets:
        // "home-network (RU)".
        val config = """{"geo":{"ip":"home-network","country":"RU"}}"""
        // The config must be stored before buildActivity; storing it after setup would come too
        // late for the screen's first render.
        SettingsRepository.getInstance().putConfig(Gson().fromJson(config, ru.obsavel.android.dao.model.kino.Config::class.java))
        val intent = Intent(ApplicationProvider.getApplicationContext(), SupportActivity::class.java)
        val activity = Robolectric.buildActivity(SupportActivity::class.java, intent).setup().get()

        Screens.awaitTexts(activity, "Платформа", "Идентификатор", "IP-адрес и страна", "home-network (RU)", "test-device")
    }
}
