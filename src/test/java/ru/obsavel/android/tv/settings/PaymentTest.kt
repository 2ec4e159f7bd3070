/*
 * Tests the payment screens. The subscribe step must list both subscriptions at the prices from
 * the stored config. Once the user is logged in, choosing the bundle starts the payment-method
 * chooser with the same payment type. The promo code flow takes the code and then a phone number,
 * verifies the number with a code, and calls usePromoCode. On success, the server's message is
 * toasted and the screen closes. On an error page, a toast is still shown but the screen stays
 * open.
 */
package ru.obsavel.android.tv.settings

import android.content.Intent
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.obsavel.android.AuthState
import ru.obsavel.android.dao.SettingsRepository
import ru.obsavel.android.dao.model.AccessToken
import ru.obsavel.android.dao.model.kino.Config
import ru.obsavel.android.dao.model.kino.PaymentTransaction
import ru.obsavel.android.tv.R
import ru.obsavel.android.tv.settings.Steps.click
import ru.obsavel.android.tv.settings.Steps.open
import ru.obsavel.android.tv.settings.Steps.titles
import ru.obsavel.android.tv.settings.Steps.top
import ru.obsavel.android.tv.settings.Steps.waitFor
import ru.obsavel.android.tv.ui.activity.SubscribeStepsActivity
import ru.obsavel.android.tv.ui.fragment.ChoosePaymentStepActivity
import ru.obsavel.android.tv.ui.fragment.guideStep.SubscribeStepFragment
import ru.obsavel.android.tv.ui.fragment.guideStep.PromocodeEnterPhoneFragment
import ru.obsavel.android.tv.ui.fragment.enterPhone.VerifyPhoneStepFragment
import ru.obsavel.android.tv.ui.activity.promocode.PromocodeActivity
import ru.obsavel.android.tv.TestServer
import ru.obsavel.android.tv.settings.Steps.type
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue

@RunWith(RobolectricTestRunner::class)
class PaymentTest {
    /** The bundle's subscribe step offers both subscriptions at the config's prices; a choice opens the payment methods. */
    @Test
    fun subscribeStepListsTheMethods() {
        // Steps.device takes the server routes for this test; only getUser is needed here.
        Steps.device(mapOf("/kino/getUser" to """{"id":5,"msisdn":"79991234567"}"""))
        // Stored before the screen opens, so the step takes its prices from it: 399 and 599 go
        // through pay_subscription_default_price to become the descriptions of the first two
        // actions.
        SettingsRepository.instance.putConfig(
            Gson().fromJson("""{"subs":{"amediateka_amount":399,"amediateka_bundle_amount":599}}""", Config::class.java)
        )
        // The PAYMENT_TYPE extra selects the bundle flow, and the same extra must reach the
        // payment chooser.
        val intent = Intent().putExtra("PAYMENT_TYPE", PaymentTransaction.Type.amediateka_bundle)
        val activity = open(SubscribeStepsActivity::class.java, intent)
        val step = top(activity) as SubscribeStepFragment
        // Four actions in this order: the two subscriptions, "already bought" and the agreement.
        assertEquals(
            listOf(
                R.string.pay_purchase_subs_title_amedia, R.string.pay_purchase_subs_title_amediabundle,
                R.string.pay_options_already_bought, R.string.about_dialog_agreement_title,
            ).map(activity::getString),
            titles(step),
        )
        assertEquals(
            listOf(399, 599).map { activity.getString(R.string.pay_subscription_default_price, it) },
            step.actions.take(2).map { it.description },
        )

        // The test logs in and waits until the state reports LOGIN before it clicks purchase.
        step.userRepository.loginObsavel(AccessToken("token-5", "refresh-5"))
        waitFor("the user") { step.userRepository.authenticationState.value is AuthState.LOGIN }
        // The action id is converted to Long because click() looks actions up by a Long id.
        click(step, step.PURCHASE_BUNDLE_ACTION.toLong())
        val payment = shadowOf(activity).nextStartedActivity
        assertEquals(ChoosePaymentStepActivity::class.java.name, payment.component?.className)
        // Opened from the started intent, so the chooser gets the payment type passed on from the
        // subscribe step.
        val methods = open(ChoosePaymentStepActivity::class.java, payment)
        assertEquals(PaymentTransaction.Type.amediateka_bundle, payment.getSerializableExtra("PAYMENT_TYPE"))
        assertEquals(
            listOf(R.string.purchase_sberpay_name, R.string.purchase_tinkoff_name).map(methods::getString),
            titles(top(methods)),
        )
    }

    /** Code, phone and the sent code: the verified number gets the code, and the server's message is shown. */
    @Test
    fun promocodeAppliesTheCode() {
        Steps.device(
            mapOf(
                "/kino/sendUserCode" to """{"message":"sent"}""",
                "/kino/checkUserCode" to """{"access_token":"token-5","refresh_token":"refresh-5"}""",
                "/kino/getUser" to """{"id":5,"msisdn":"79991234567"}""",
                "/kino/usePromoCode" to """{"message":"30 days of the subscription"}""",
            )
        )
        val activity = open(PromocodeActivity::class.java)
        // Types the code into the first action of the top step and then clicks its second action,
        // which moves on to the phone step.
        type(top(activity), 0, "GIFT26")
        click(top(activity), 1)
        val phone = top(activity)
        assertEquals(PromocodeEnterPhoneFragment::class.java, phone.javaClass)
        type(phone, 0, "79991234567")
        // waitFor polls because the verification step replaces the phone step only after the code
        // is sent.
        waitFor("the code step") { top(activity) is VerifyPhoneStepFragment }
        type(top(activity), 0, "1234")
        waitFor("the screen to close") { activity.isFinishing }
        // The apply request must carry both the verified number and the code typed first; the log
        // is shown if it does not.
        assertTrue(TestServer.requests.toString(), TestServer.requests.any {
            it.startsWith("/kino/usePromoCode") && "msisdn=79991234567" in it && "code=GIFT26" in it
        })
        // The toast repeats the message field from the usePromoCode reply.
        assertEquals("30 days of the subscription", ShadowToast.getTextOfLatestToast())
    }

    /** A code the server fails to apply for another reason than its API's (here a gateway's error page): the user is told, the step stays. */
    @Test
    fun aPromocodeThatFailsToApplyShowsTheError() {
        // usePromoCode answers with an HTML page instead of JSON, while the other routes are the
        // same as in the success case.
        Steps.device(
            mapOf(
                "/kino/sendUserCode" to """{"message":"sent"}""",
                "/kino/checkUserCode" to """{"access_token":"token-5","refresh_token":"refresh-5"}""",
                "/kino/getUser" to """{"id":5,"msisdn":"79991234567"}""",
                "/kino/usePromoCode" to "<html><body>502 Bad Gateway</body></html>",
            )
        )
        val activity = open(PromocodeActivity::class.java)
        type(top(activity), 0, "GIFT26")
        click(top(activity), 1)
        type(top(activity), 0, "79991234567")
        waitFor("the code step") { top(activity) is VerifyPhoneStepFragment }
        // The toast count is taken before the verification code is typed, so only a toast shown
        // after the apply request counts.
        val toasts = ShadowToast.shownToastCount()
        type(top(activity), 0, "1234")
        waitFor("the error's toast") { TestServer.requests.any { it.startsWith("/kino/usePromoCode") } && ShadowToast.shownToastCount() > toasts }
        // Unlike the success case, the screen must not be finishing after the error.
        assertFalse("the screen stays", activity.isFinishing)
    }
}
