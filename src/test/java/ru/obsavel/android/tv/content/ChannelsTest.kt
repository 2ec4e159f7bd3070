/*
 * Drives the channels screen in a Robolectric TV configuration, with channel data served by
 * TestServer. The tests set a Russian geo config and wait for channel titles to appear. They then
 * move focus with focusSearch, click a card, and check which activity starts and with what extras.
 * A third test reaches the screen's ChannelViewModel through the browse fragment to check its ISO
 * time formatter. The withText helper walks the view tree to find a TextView by its exact text.
 */
package ru.obsavel.android.tv.content

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.player.PlayerActivity
import ru.obsavel.android.tv.player.pkvs.ChannelPlayerFactory
import ru.obsavel.android.tv.ui.activity.ChannelsActivity
import ru.obsavel.android.tv.ui.fragment.channels.ChannelViewModel
import ru.obsavel.android.tv.ui.fragment.channels.ChannelsBrowseFragment

/**
 * A 960×540 dp television screen, so layout and focus behave as on a TV rather than a phone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class ChannelsTest {
    @Before
    fun setUp() = Screens.deviceId()

    @Test
    fun theChannelsOfEachTypeShowInTheirRowsAndAChannelOpensThePlayerOnItsStream() {
        // channels are served in Russia only: the server's config says where the device is
        SettingsRepository.getInstance().putConfig(Gson().fromJson("""{"geo":{"country":"RU"}}""", ru.obsavel.android.dao.model.kino.Config::class.java))
        // Only the channels path is answered, and one response holds both rows' channels: the
        // showcase one typed valvoro_tv and the free one typed pkvs.
        TestServer.answer(
            mapOf(
                "/kino/getChannels" to """[{"id":1,"name":"Showcase one","type":"valvoro_tv","schedule":[],"assets":{"cover":"c"}},{"id":2,"name":"Free two","type":"pkvs","schedule":[],"assets":{"cover":"c"}}]""",
            ),
        )
        val intent = Intent(ApplicationProvider.getApplicationContext(), ChannelsActivity::class.java)
        val activity = Robolectric.buildActivity(ChannelsActivity::class.java, intent).setup().get()

        Screens.awaitTexts(activity, "Showcase one")
        // the showcase's grid of three lines fills the screen: the free channels' row is below it
        activity.window.decorView.findFocus().focusSearch(View.FOCUS_DOWN).requestFocus()
        // "Free two" only has to appear after focus has moved down into its row.
        Screens.awaitTexts(activity, "Free two")
        // At least one getChannels request has to carry a type= parameter. The recorded list
        // serves as the failure message.
        assertTrue(TestServer.requests.toString(), TestServer.requests.any { it.startsWith("/kino/getChannels") && it.contains("type=") })

        // A card's click loads its channel, which plays its stream through the channel player.
        TestServer.answer(mapOf("/kino/getChannels" to """[{"id":2,"name":"Free two","type":"pkvs","schedule":[],"assets":{},"streams":{"url":"s"}}]"""))
        // The title view itself need not be clickable, so the code walks up its parents to the
        // first view with a click listener and clicks that. The replaced answer now carries the
        // stream URL "s".
        generateSequence(activity.window.decorView.withText("Free two")) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        var started: Intent? = null
        // The started intent is captured inside the wait, because nextStartedActivity takes the
        // intent off Robolectric's queue and a second call would not return it.
        Screens.await({ "nothing started; requests: ${TestServer.requests}" }) { shadowOf(activity).nextStartedActivity?.also { started = it } != null }
        assertEquals(PlayerActivity::class.java.name, started!!.component?.className)
        // The player gets its stream through the serialized ChannelPlayerFactory extra, whose
        // liveStreamUrl must be the served "s".
        assertEquals("s", (started!!.getSerializableExtra(PlayerActivity.EXTRA_PROVIDER) as ChannelPlayerFactory).liveStreamUrl)
    }

    @Test
    fun rightFromTheFirstShowcaseChannelFocusesTheSecond() {
        SettingsRepository.getInstance().putConfig(Gson().fromJson("""{"geo":{"country":"RU"}}""", ru.obsavel.android.dao.model.kino.Config::class.java))
        TestServer.answer(
            mapOf(
                "/kino/getChannels" to """[{"id":1,"name":"Showcase one","type":"valvoro_tv","schedule":[],"assets":{}},{"id":2,"name":"Showcase two","type":"valvoro_tv","schedule":[],"assets":{}}]""",
            ),
        )
        val intent = Intent(ApplicationProvider.getApplicationContext(), ChannelsActivity::class.java)
        val activity = Robolectric.buildActivity(ChannelsActivity::class.java, intent).setup().get()
        Screens.awaitTexts(activity, "Showcase one", "Showcase two")
        val root = activity.window.decorView
        // Climbs from the title to its first focusable ancestor, the card, and focuses it.
        generateSequence(root.withText("Showcase one")) { it.parent as? View }.first { it.isFocusable }.requestFocus()

        // the showcase is a grid of three lines filled column by column: the second channel is beside the first
        root.findFocus().focusSearch(View.FOCUS_RIGHT).requestFocus()
        // Waits until the focused view holds the second title.
        Screens.await({ "focus: ${root.findFocus()}" }) { root.findFocus()?.withText("Showcase two") != null }
    }

    /** The ISO formatter prints the moment it is given, in UTC. */
    @Test
    fun theIsoFormatterPrintsTheGivenMoment() {
        // No paths are answered, because the test needs only the screen's fragment and view model,
        // not its data.
        TestServer.answer(mapOf())
        val intent = Intent(ApplicationProvider.getApplicationContext(), ChannelsActivity::class.java)
        val activity = Robolectric.buildActivity(ChannelsActivity::class.java, intent).setup().get()
        // Returns null until the activity has added its browse fragment, and also if it holds more
        // than one.
        fun browse() = activity.supportFragmentManager.fragments.filterIsInstance<ChannelsBrowseFragment>().singleOrNull()
        Screens.await({ "fragments ${activity.supportFragmentManager.fragments}" }) { browse() != null }

        // The fragment is the owner, so this returns the fragment's own ChannelViewModel.
        val channels = ViewModelProvider(browse()!!)[ChannelViewModel::class.java]
        // The expected string is in UTC, with milliseconds and a trailing Z.
        assertEquals("2026-12-13T07:00:00.000Z", channels.formatISOTimeDateTime(1797145200000L))
    }

    /** The text view showing [text], shown or not (a card shows its title when it has the focus). */
    private fun View.withText(text: String): View? = when (this) {
        is TextView -> takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }
}
