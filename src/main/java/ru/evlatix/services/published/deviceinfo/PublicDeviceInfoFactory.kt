/*
 * Builds the public device-info manager. createBinderHelper wraps one shared bind intent in a
 * plain, uncached binder helper, and create hands that helper and the dispatchers to
 * PublicDeviceInfoManagerImpl. Unlike the auth factory, create does not check whether the service
 * is present.
 */
package ru.evlatix.services.published.deviceinfo

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import ru.evlatix.common.binderhelper.BinderHelper
import ru.evlatix.common.binderhelper.BinderHelperFactory2
import ru.evlatix.common.coroutines.CoroutineDispatchers

object PublicDeviceInfoFactory {
    const val STAR_SERVICES_PACKAGE = "ru.evlatix.services"
    const val STAR_INFO_SERVICE_NAME =
        "$STAR_SERVICES_PACKAGE.published.deviceinfo.PublicDeviceInfoService"
    @JvmField
    val BIND_INTENT = Intent().apply {
        component = ComponentName(STAR_SERVICES_PACKAGE, STAR_INFO_SERVICE_NAME)
    }

    /**
     * Creates [PublicDeviceInfoManager].
     */
    @JvmStatic
    fun create(
        context: Context,
        dispatchers: CoroutineDispatchers,
        factory: BinderHelperFactory2
    ): PublicDeviceInfoManager {
        val helper = createBinderHelper(context, factory)

        return PublicDeviceInfoManagerImpl(
            coroutineDispatchers = dispatchers,
            helper = helper
        )
    }

    fun createBinderHelper(
        context: Context,
        factory: BinderHelperFactory2
    ): BinderHelper<IPublicDeviceInfoService> {
        // Stub::asInterface converts the bound binder into IPublicDeviceInfoService.
        return factory.create(
            context = context,
            intent = BIND_INTENT,
            tag = "PublicDeviceInfoManagerImpl",
            binderCast = IPublicDeviceInfoService.Stub::asInterface
        )
    }
}
