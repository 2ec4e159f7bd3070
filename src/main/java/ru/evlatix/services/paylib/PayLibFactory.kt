/*
 * Builds a payment client: create() asks the factory for a cached binder helper aimed at a fixed
 * service component in another package, then wraps that helper in PayLibImpl together with the
 * dispatchers its calls run on.
 */
package ru.evlatix.services.paylib

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import ru.evlatix.common.binderhelper.BinderHelperFactory2
import ru.evlatix.common.coroutines.CoroutineDispatchers

/**
 * Builds [PayLib] bound to the platform's payment service through a cached binder helper.
 */
class PayLibFactory(
    private val context: Context,
    private val dispatchers: CoroutineDispatchers = CoroutineDispatchers.Default,
    private val binderHelperFactory2: BinderHelperFactory2,
) {

    fun create(): PayLib {
        // The helper gets the application context, not the caller's, so whatever it keeps lives
        // with the process rather than with an activity.
        val helper = binderHelperFactory2.createCached(
            context = context.applicationContext,
            intent = BIND_INTENT,
            impl = "PayLibImpl",
            getBinding = IPayLibService.Stub::asInterface,
        )
        return PayLibImpl(helper, dispatchers)
    }

    private companion object {
        const val SERVICES_PACKAGE = "ru.evlatix.services"
        const val PAYLIB_SERVICE_NAME = "$SERVICES_PACKAGE.paylib.PayLibService"

        val BIND_INTENT: Intent = Intent().apply {
            component = ComponentName(SERVICES_PACKAGE, PAYLIB_SERVICE_NAME)
        }
    }
}
