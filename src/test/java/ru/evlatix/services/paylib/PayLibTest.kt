/*
 * Tests launchPayDialog over a bound service that Robolectric emulates. With no service installed
 * the binding fails. With a stub installed, the stub's boolean reply decides between success and
 * InvoiceNotPaidException. Each pay call runs on a background dispatcher while the test thread
 * keeps idling the main looper.
 */
package ru.evlatix.services.paylib

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evlatix.common.binderhelper.BinderHelperFactory2Impl
import ru.evlatix.common.binderhelper.entities.BinderException
import ru.evlatix.common.coroutines.CoroutineDispatchers

@RunWith(RobolectricTestRunner::class)
class PayLibTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val component = ComponentName("ru.evlatix.services", "ru.evlatix.services.paylib.PayLibService")

    /**
     * A new library instance is built for each pay call.
     */
    private fun payLib() = PayLibFactory(context, CoroutineDispatchers.Default, BinderHelperFactory2Impl()).create()

    /** Runs the pay call off the main thread while the main looper delivers the binding. */
    private fun pay(invoiceId: String): Result<Unit> = runBlocking {
        val call = async(Dispatchers.Default) { payLib().launchPayDialog(invoiceId) }
        // If the call ran on this thread, nothing would idle the looper and the binding would
        // never arrive. Polling every 10 ms ends once the call completes, with either outcome.
        while (!call.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        call.await()
    }

    private fun installService(paid: Boolean) {
        // Registers the component so that an intent naming it resolves to a service.
        shadowOf(context.packageManager).addServiceIfNotPresent(component)
        val service = object : IPayLibService.Stub() {
            override fun launchPayDialog(invoiceId: String): Boolean = paid
        }
        // Binding to an intent for the component hands back this stub as the binder.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(component), component, service)
    }

    @Test
    fun `no payment service answers - failure, not paid`() {
        // No service is installed, so the connection is never established.
        val result = pay("invoice-1")
        assertTrue(result.exceptionOrNull() is BinderException.ConnectionNotEstablished)
    }

    @Test
    fun `service pays the invoice - success`() {
        installService(paid = true)
        assertTrue(pay("invoice-2").isSuccess)
    }

    @Test
    fun `service leaves the invoice unpaid - failure`() {
        installService(paid = false)
        assertTrue(pay("invoice-3").exceptionOrNull() is InvoiceNotPaidException)
    }
}
