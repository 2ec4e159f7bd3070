/*
 * The device check builds a fresh, uncached binder helper for one fixed service component and
 * returns only its hasService() answer, so no method of the service is ever called.
 */
package ru.evlatix.services.published.environment.info

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IInterface
import ru.evlatix.common.binderhelper.BinderHelperFactory2
import ru.evlatix.common.binderhelper.BinderHelperFactory2Impl

/**
 * What the host app can learn of the device without binding: whether it is one of the platform's
 * devices, that is, whether the platform's environment-info service is installed.
 */
object EnvironmentInfoHelper {

    private const val SERVICES_PACKAGE = "ru.evlatix.services"
    private const val ENVIRONMENT_INFO_SERVICE_NAME =
        "$SERVICES_PACKAGE.published.environment.info.PublicEnvironmentInfoService"

    private val BIND_INTENT = Intent().apply {
        component = ComponentName(SERVICES_PACKAGE, ENVIRONMENT_INFO_SERVICE_NAME)
    }

    @JvmStatic
    @JvmOverloads
    fun isSberDevice(
        context: Context,
        factory: BinderHelperFactory2 = BinderHelperFactory2Impl(),
    ): Boolean = factory.create(
        context = context,
        intent = BIND_INTENT,
        impl = "EnvironmentInfoHelper",
        getBinding = { binder -> IInterface { binder } },
    ).hasService()
}
