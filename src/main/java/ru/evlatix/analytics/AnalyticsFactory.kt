/*
 * Builds Analytics objects backed by a bound remote service. create makes a coroutine scope on the
 * IO dispatcher and asks the binder-helper factory for a helper bound to one fixed explicit
 * component. It then passes the context, scope and helper to AnalyticsImpl.
 */
package ru.evlatix.analytics

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import ru.evlatix.common.binderhelper.BinderHelper
import ru.evlatix.common.binderhelper.BinderHelperFactory2
import ru.evlatix.common.binderhelper.BinderHelperFactory2Impl
import ru.evlatix.common.coroutines.CoroutineDispatchers
import ru.evlatix.services.analytics.IAnalyticsService

public object AnalyticsFactory {

    private const val STAR_SERVICES_PACKAGE = "ru.evlatix.services"
    private const val STAR_INFO_SERVICE_NAME = "ru.evlatix.services.analytics.AnalyticsService"

    /**
     * An explicit component makes the bind target exactly this service class in that package; the
     * intent is built once and shared by every create call.
     */
    private val BIND_INTENT = Intent().apply {
        component = ComponentName(STAR_SERVICES_PACKAGE, STAR_INFO_SERVICE_NAME)
    }

    /**
     * Создает имплементацию сервиса.
     */
    @JvmStatic
    public fun create(
        context: Context,
        name: String = "",
        description: String = "",
        dispatchers: CoroutineDispatchers = CoroutineDispatchers.Default,
        factory: BinderHelperFactory2 = BinderHelperFactory2Impl()
    ): Analytics {
        // SupervisorJob keeps one failed child coroutine from cancelling the whole scope.
        val scope = CoroutineScope(dispatchers.io + SupervisorJob())
        val binderHelper = getBinderHelper(context, factory)
        return AnalyticsImpl(context, scope, binderHelper)
    }

    private fun getBinderHelper(
        context: Context,
        factory: BinderHelperFactory2
    ): BinderHelper<IAnalyticsService> {
        // getBinding turns the raw IBinder into the AIDL proxy through Stub.asInterface.
        return factory.create(
            context = context,
            intent = BIND_INTENT,
            impl = "AnalyticsImpl",
            getBinding = IAnalyticsService.Stub::asInterface
        )
    }
}
