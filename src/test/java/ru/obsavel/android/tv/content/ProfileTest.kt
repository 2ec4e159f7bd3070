/*
 * Tests the profile screen for a signed-in user. Each test logs in with a token, waits until the
 * user repository holds the user served by TestServer, then opens ProfileActivity. The screen is
 * built with Compose, so the node helper finds semantics nodes by text and action. Tests then call
 * their click and focus actions or send D-pad keys. The checks cover the subscription count, the
 * reason sent when auto-renewal is turned off, paging of favourites after a removal, and the
 * devices grid.
 */
package ru.obsavel.android.tv.content

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.tv.App
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.ui.activity.profile.ContentSubTab
import ru.obsavel.android.tv.ui.activity.profile.ProfileActivity
import ru.obsavel.android.tv.ui.activity.profile.ProfileTab

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class ProfileTest {
    @Before
    fun setUp() = Screens.deviceId()

    /** A user with two active subscriptions: the profile's Subscriptions tab counts them. */
    @Test
    fun theSubscriptionsTabCountsTheActiveOnes() {
        // Both subs and subs_channelone are active, which makes the count 2.
        TestServer.answer(
            mapOf(
                "/kino/getUser" to """{"id":5,"msisdn":"79991234567","subs":{"active":true,"autobill":true},"subs_channelone":{"active":true}}""",
                "/kino/getPayments" to "[]",
            ),
        )
        val users = ApplicationProvider.getApplicationContext<App>().userRepository
        // The user is loaded from getUser after login, and the wait makes sure it is there before
        // the profile opens.
        users.loginObsavel(AccessToken("token-5", "refresh-5"))
        Screens.await({ "no user; asked ${TestServer.requests}" }) { users.user != null }

        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        Screens.awaitTexts(activity, "2 актив")
    }

    /** Turning auto-renewal off: the reason chosen in the second dialog goes to setAutoRebill. */
    @Test
    fun autoRenewalOffSendsTheReason() {
        TestServer.answer(
            mapOf(
                "/kino/getUser" to """{"id":5,"msisdn":"79991234567","subs":{"active":true,"autobill":true}}""",
                "/kino/getPayments" to "[]",
                "/kino/setAutoRebill" to """{"status":"ok"}""",
            ),
        )
        val users = ApplicationProvider.getApplicationContext<App>().userRepository
        users.loginObsavel(AccessToken("token-5", "refresh-5"))
        Screens.await({ "no user; asked ${TestServer.requests}" }) { users.user != null }
        // Leaves touch mode, so the screen handles focus and D-pad keys as with a remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)

        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        Screens.awaitTexts(activity, "1 актив")
        // Calls the tab's click action directly instead of touching it, finding the Subscriptions
        // tab by its label.
        node(activity, "ПОДПИСКИ", SemanticsActions.OnClick).config[SemanticsActions.OnClick].action!!()
        Screens.awaitTexts(activity, "Отключить автопродление")
        // The button is pressed by focusing it and sending DPAD_CENTER down and up, the way a
        // remote presses it.
        node(activity, "Отключить автопродление", SemanticsActions.RequestFocus).config[SemanticsActions.RequestFocus].action!!()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) activity.window.decorView.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_DPAD_CENTER))
        // Waits for the first dialog. Its positive button, clicked next, leads to a second dialog
        // that lists the reasons.
        Screens.await({ "no dialog" }) { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits until the latest dialog has a list.
        Screens.await({ "no reasons" }) { (ShadowDialog.getLatestDialog() as AlertDialog).listView != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // Waits for the request itself, and the assert below then checks its parameters.
        Screens.await({ "no setAutoRebill in ${TestServer.requests}" }) { TestServer.requests.any { it.startsWith("/kino/setAutoRebill") } }
        // Position 1 of the reason list must be sent as reason_id=1 with its text, together with
        // active=false.
        assertTrue(TestServer.requests.toString(), TestServer.requests.any {
            it.startsWith("/kino/setAutoRebill") && "active=false" in it && "reason_id=1" in it && "reason_text=Мало интересного контента" in it
        })
    }

    /** A favourite removed from the first page: loading more still brings the film that follows the page. */
    @Test
    fun removingAFavouriteKeepsTheNextPageWhole() {
        // There are 21 films, one more than the first page of 20, so film 21 is the only one
        // beyond it.
        val ids = 1..21
        TestServer.answer(
            mapOf(
                "/kino/getUser" to """{"id":5,"msisdn":"79991234567","favorite_items":${ids.joinToString(",", "[", "]")}}""",
                "/kino/getPayments" to "[]",
                "/kino/getItems" to ids.joinToString(",", "[", "]") { """{"id":$it,"name":"Film $it"}""" },
            ),
        )
        val users = ApplicationProvider.getApplicationContext<App>().userRepository
        users.loginObsavel(AccessToken("token-5", "refresh-5"))
        Screens.await({ "no user; asked ${TestServer.requests}" }) { users.user != null }

        val model = Robolectric.buildActivity(ProfileActivity::class.java).setup().get().viewModel
        // Selects the movies sub tab, then loads, and the test reads the results from movieItems.
        model.selectFavoriteSubTab(ContentSubTab.MOVIES)
        model.loadFavorites()
        Screens.await({ "no first page; asked ${TestServer.requests}" }) { model.favoritesState.value.movieItems.size == 20 }
        // Removing film 1 leaves 19 loaded, and the next page must still bring film 21.
        model.removeFavoriteMovie(1)
        Screens.await({ "not removed" }) { model.favoritesState.value.movieItems.size == 19 }
        // Index 18 is the last of the 19 remaining films, and focusing it asks for more.
        model.onFavoriteMovieFocused(18)
        Screens.await({ "no film 21 in ${model.favoritesState.value.movieItems.map { it.id }}" }) {
            model.favoritesState.value.movieItems.any { it.id == 21 }
        }
    }

    /** The Devices tab: once loaded, the user's devices fill its grid (the loading shimmer goes). */
    @Test
    fun theDevicesTabShowsTheDevices() {
        TestServer.answer(
            mapOf(
                "/kino/getUser" to """{"id":5,"msisdn":"79991234567","devices":[{"device_id":"d1","name":"Kitchen TV","icon":"tv","is_current":false,"last_usage":1700000000}]}""",
                "/kino/getPayments" to "[]",
            ),
        )
        val users = ApplicationProvider.getApplicationContext<App>().userRepository
        users.loginObsavel(AccessToken("token-5", "refresh-5"))
        Screens.await({ "no user; asked ${TestServer.requests}" }) { users.user != null }

        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // Switches tabs through the view model rather than by a click.
        activity.viewModel.selectTab(ProfileTab.DEVICES)
        // Device names show in upper case, so the served "Kitchen TV" is looked up as "KITCHEN
        // TV".
        Screens.awaitTexts(activity, "KITCHEN TV")
        val card = node(activity, "KITCHEN TV", SemanticsActions.OnClick)
        // A zero height would mean the card is in the tree but is not laid out visibly.
        assertTrue("the card is not shown: ${card.boundsInRoot}", card.boundsInRoot.height > 0f)
    }

    /**
     * Returns a pre-order list of this node and all its descendants, with each parent before its
     * children.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /** The innermost Compose node that shows [text] and takes [action]. */
    private fun node(activity: ProfileActivity, text: String, action: SemanticsPropertyKey<*>): SemanticsNode {
        // Collects every Compose root under the view and does not look inside a root once it is
        // found.
        fun roots(view: View): List<ViewRootForTest> = if (view is ViewRootForTest) listOf(view)
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()
        // In pre-order a descendant comes after its ancestors, so last() picks the innermost
        // match. It throws if no node has the action and the text in its subtree.
        return roots(activity.window.decorView).flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }.last { node ->
            action in node.config && node.all().any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        }
    }
}
