/*
 * Creates SubscriptionInfoProvider instances backed by a cached binder connection to the
 * subscription info service. Each create() call builds a new helper from the application context
 * and the shared explicit bind intent, and then wraps it in SubscriptionInfoProviderImpl.
 */
package ru.evlatix.services.subscription.info

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import ru.evlatix.common.binderhelper.BinderHelperFactory2
import ru.evlatix.common.binderhelper.CachedBinderHelper

internal class SubscriptionInfoProviderFactory(
    private val context: Context,
    private val binderHelperFactory2: BinderHelperFactory2
) {

    fun create(): SubscriptionInfoProvider {
        return SubscriptionInfoProviderImpl(getBinderHelper())
    }

    private fun getBinderHelper(): CachedBinderHelper<ISubscriptionInfoService> {
        // The application context is used here rather than the context passed in, so the helper is
        // bound to the application's lifetime.
        val applicationContext = context.applicationContext

        return binderHelperFactory2.createCached(
            context = applicationContext,
            intent = BIND_INTENT,
            name = "SubscriptionInfoProviderImpl",
            asInterface = ISubscriptionInfoService.Stub::asInterface
        )
    }

    private companion object {
        private const val SERVICE_APP_ID = "ru.evlatix.services"

        private const val SERVICE_NAME =
            "ru.evlatix.services.subscription.info.SubscriptionInfoService"

        /**
         * One explicit Intent, naming the service by package and class, is shared by all factory
         * instances through the companion object.
         */
        private val BIND_INTENT: Intent = Intent().apply {
            component = ComponentName(SERVICE_APP_ID, SERVICE_NAME)
        }
    }
}
