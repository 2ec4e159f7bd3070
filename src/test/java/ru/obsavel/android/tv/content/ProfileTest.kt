package ru.obsavel.android.tv.content

import androidx.test.core.app.ApplicationProvider
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.tv.App
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.ui.activity.profile.ProfileActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television")
class ProfileTest {
    @Before
    fun setUp() = Screens.deviceId()

    /** A user with two active subscriptions: the profile's Subscriptions tab counts them. */
    @Test
    fun theSubscriptionsTabCountsTheActiveOnes() {
        TestServer.answer(
            mapOf(
                "/kino/getUser" to """{"id":5,"msisdn":"79991234567","subs":{"active":true,"autobill":true},"subs_channelone":{"active":true}}""",
                "/kino/getPayments" to "[]",
            ),
        )
        val users = ApplicationProvider.getApplicationContext<App>().userRepository
        users.loginObsavel(AccessToken("token-5", "refresh-5"))
        Screens.await({ "no user; asked ${TestServer.requests}" }) { users.user != null }

        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        Screens.awaitTexts(activity, "2 актив")
    }
}
