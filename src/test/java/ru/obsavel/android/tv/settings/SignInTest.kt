/*
 * Robolectric tests of the sign-in and sign-out guided steps against TestServer. Each test first
 * gives Steps.device a map from request paths to canned JSON answers, then opens the activity and
 * types or clicks on the step on top. Because the app's requests finish off the main thread, the
 * tests use waitFor rather than asserting at once. Assertions read TestServer.requests (each path
 * with its query), the latest toast, and the tokens and auth state held by the fragment's
 * userRepository. The Channel One test writes keys into the shared SettingsRepository and clears
 * them in a finally block, so the next tests start without them.
 */
package ru.obsavel.android.tv.settings

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.obsavel.android.AuthState
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.settings.Steps.click
import ru.obsavel.android.tv.settings.Steps.open
import ru.obsavel.android.tv.settings.Steps.top
import ru.obsavel.android.tv.settings.Steps.type
import ru.obsavel.android.tv.settings.Steps.waitFor
import ru.obsavel.android.tv.ui.activity.SignInChannelOneActivity
import ru.obsavel.android.tv.ui.activity.SignInKinoActivity
import ru.obsavel.android.tv.ui.activity.SignInStepsActivity
import ru.obsavel.android.tv.ui.activity.SignOutStepsActivity
import ru.obsavel.android.tv.ui.fragment.enterPhone.ChannelOnePhoneFragment
import ru.obsavel.android.tv.ui.fragment.enterPhone.EnterPhoneFragment
import ru.obsavel.android.tv.ui.fragment.enterPhone.VerifyPhoneStepFragment
import ru.obsavel.android.tv.ui.fragment.guideStep.SignOutStepFragment

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * The JSON that the /kino/getUser route answers with, shared by the Kino sign-in test and the
     * sign-out test.
     */
    private val user = """{"id":5,"msisdn":"79991234567"}"""

    /** Phone, then the code that the server sent: the server's token signs the user in and the screen closes. */
    @Test
    fun kinoSignInAsksPhoneThenCode() {
        // Three routes cover the whole flow: the code is sent, the code check returns the token
        // pair, and the user is read afterwards.
        Steps.device(
            mapOf(
                "/kino/sendUserCode" to """{"message":"sent"}""",
                "/kino/checkUserCode" to """{"access_token":"token-5","refresh_token":"refresh-5"}""",
                "/kino/getUser" to user,
            )
        )
        val activity = open(SignInKinoActivity::class.java)
        val phone = top(activity) as EnterPhoneFragment
        // Action 0 is the step's phone field; type fills it and presses Next, which sends the
        // number.
        type(phone, 0, "79991234567")
        waitFor("the code step") { top(activity) is VerifyPhoneStepFragment }
        // Passing the request list as the message prints every path sent if none matches the
        // expected prefix.
        assertTrue(TestServer.requests.toString(), TestServer.requests.any { it.startsWith("/kino/sendUserCode?msisdn=79991234567") })

        type(top(activity), 0, "1234")
        waitFor("the screen to close") { activity.isFinishing }
        // The query parameters of the check are not taken in a fixed order, so each one is looked
        // for anywhere in the path instead of as a prefix.
        assertTrue(TestServer.requests.any { it.startsWith("/kino/checkUserCode") && "msisdn=79991234567" in it && "code=1234" in it })
        assertEquals(activity.getString(R.string.sign_in_success), ShadowToast.getTextOfLatestToast())
        // The auth state may change only after the screen has closed, so it is polled rather than
        // asserted right away.
        waitFor("the user") { phone.userRepository.authenticationState.value is AuthState.LOGIN }
        assertEquals(AccessToken("token-5", "refresh-5"), phone.userRepository.userDataStorage.obsavelToken)
    }

    /** A number the server refuses can be corrected and sent again. */
    @Test
    fun kinoSignInSendsACorrectedNumber() {
        // Only the send route is given, and it always answers with an error object, for the
        // ten-digit number and for the corrected one alike.
        Steps.device(mapOf("/kino/sendUserCode" to """{"error":{"code":2,"message":"wrong"}}"""))
        val activity = open(SignInKinoActivity::class.java)
        // Ten digits: the server's error answer makes the step show the phone_number_wrong toast
        // and keep the step on top.
        type(top(activity), 0, "7900222334")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.phone_number_wrong) }
        // The same step is still on top, so the corrected eleven-digit number goes into the same
        // field and is sent again.
        type(top(activity), 0, "79002223344")
        waitFor("the corrected number") { TestServer.requests.any { it.startsWith("/kino/sendUserCode?msisdn=79002223344") } }
    }

    /** The payment flow's sign-in step sends the typed number as its digits, as the server knows the user. */
    @Test
    fun paymentSignInSendsTheDigits() {
        Steps.device(mapOf("/kino/sendUserCode" to """{"message":"sent"}"""))
        val activity = open(SignInStepsActivity::class.java)
        type(top(activity), 0, "79991234567")
        waitFor("the code request") { TestServer.requests.any { it.startsWith("/kino/sendUserCode") } }
        // The full eleven-digit msisdn must appear as the query, so a number reformatted on its
        // way out would fail here.
        assertTrue(TestServer.requests.toString(), TestServer.requests.any { it.startsWith("/kino/sendUserCode?msisdn=79991234567") })
    }

    /** Channel One's phone step needs the JWT key, which stays encrypted: the step shows the error and stays. */
    @Test
    fun channelOneSignInFailsWithoutTheKey() {
        // /kino/getConfig answers with an empty object and no /auth route exists, so any request
        // under /auth would go unanswered.
        Steps.device(mapOf("/kino/getConfig" to "{}"))
        val activity = open(SignInChannelOneActivity::class.java)
        val phone = top(activity) as ChannelOnePhoneFragment
        type(phone, 0, "79991234567")
        // Any toast counts as the error. The assertions after it check that the step stayed on
        // top, is no longer busy, sent nothing under /auth and left no one signed in.
        waitFor("the error") { ShadowToast.shownToastCount() > 0 }
        assertEquals(phone, top(activity))
        assertFalse(activity.isFinishing)
        assertFalse(phone.isPhoneSubmitInProgress)
        assertFalse(TestServer.requests.toString(), TestServer.requests.any { it.startsWith("/auth") })
        assertFalse(phone.userRepository.isAnyAuthenticated())
    }

    /** With a JWT key stored, Channel One's phone step asks the server, and the code it sent stores the Channel One token. */
    @Test
    fun channelOneSignInAsksPhoneThenCode() {
        // The confirmation route's path carries the uuid u-5 from the /auth/jwt answer, so the
        // test passes only if the app builds the path from that answer.
        Steps.device(
            mapOf(
                "/kino/getConfig" to "{}",
                "/auth/jwt" to """{"auth_request":{"uuid":"u-5"}}""",
                "/auth/authorizations/u-5/confirmation" to """{"user":{"access_token":"one-5","refresh_token":"one-r5"}}""",
            )
        )
        // the settings outlive the test (one instance per JVM), so the key goes again at the end
        val settings = SettingsRepository.getInstance()
        // Both keys are written before the activity opens, so the phone step finds them when the
        // number is sent; with neither set, the test above expects an error instead.
        settings.putString(SettingsRepository.TV1_JWT_TOKEN, "a placeholder key of 32 bytes or more")
        settings.putString(SettingsRepository.TV1_MASTER_KEY, "placeholder")
        try {
            val activity = open(SignInChannelOneActivity::class.java)
            val phone = top(activity) as ChannelOnePhoneFragment
            type(phone, 0, "79991234567")
            waitFor("the code step") { top(activity) is VerifyPhoneStepFragment }
            type(top(activity), 0, "1234")
            waitFor("the screen to close") { activity.isFinishing }
            assertTrue(TestServer.requests.toString(), TestServer.requests.any { it.startsWith("/auth/authorizations/u-5/confirmation") })
            assertEquals(AccessToken("one-5", "one-r5"), phone.userRepository.userDataStorage.channelOneToken)
        } finally {
            // Runs even when an assertion above fails, so the key-less test never sees keys left
            // over from this one.
            settings.putString(SettingsRepository.TV1_JWT_TOKEN, null)
            settings.putString(SettingsRepository.TV1_MASTER_KEY, null)
        }
    }

    /** Sign-out's "yes" clears the user and the tokens and returns RESULT_OK. */
    @Test
    fun signOutClearsTheUser() {
        // Only getUser is routed: the sign-in below hands the token pair straight to the
        // repository and sends no sign-in requests.
        Steps.device(mapOf("/kino/getUser" to user))
        val activity = open(SignOutStepsActivity::class.java)
        val step = top(activity) as SignOutStepFragment
        val users = step.userRepository
        users.loginObsavel(AccessToken("token-5", "refresh-5"))
        waitFor("the user") { users.authenticationState.value is AuthState.LOGIN }

        // Action id 1 is the step's confirming choice; the click finishes the activity at once, so
        // no waitFor is needed before the assertions.
        click(step, 1)
        assertTrue(activity.isFinishing)
        // shadowOf gives the result code that the activity set before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(AuthState.LOGOUT, users.authenticationState.value)
        assertNull(users.user)
        assertFalse(users.isAnyAuthenticated())
    }
}
