package ru.obsavel.android.tv.content

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.ui.activity.ChannelsActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class ChannelsTest {
    @Before
    fun setUp() = Screens.deviceId()

    @Test
    fun theChannelsOfEachTypeShowInTheirRows() {
        // channels are served in Russia only: the server's config says where the device is
        SettingsRepository.getInstance().putConfig(Gson().fromJson("""{"geo":{"country":"RU"}}""", ru.obsavel.android.dao.model.kino.Config::class.java))
        TestServer.answer(
            mapOf(
                "/kino/getChannels" to """[{"id":1,"name":"Showcase one","type":"valvoro_tv","schedule":[],"assets":{"cover":"c"}},{"id":2,"name":"Paid two","type":"pkvs","schedule":[],"assets":{"cover":"c"}}]""",
            ),
        )
        val intent = Intent(ApplicationProvider.getApplicationContext(), ChannelsActivity::class.java)
        val activity = Robolectric.buildActivity(ChannelsActivity::class.java, intent).setup().get()

        Screens.awaitTexts(activity, "Showcase one", "Paid two")
        assertTrue(TestServer.requests.toString(), TestServer.requests.any { it.startsWith("/kino/getChannels") && it.contains("type=") })
    }
}
