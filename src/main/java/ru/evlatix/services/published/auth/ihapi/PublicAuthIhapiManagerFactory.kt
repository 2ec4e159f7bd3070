/*
 * Builds the public auth manager over a bound service. create gets a cached binder helper from
 * createBinderHelper and checks that the helper reports a service. Only then does it wrap the
 * helper, with the caller's scope, in PublicAuthIhapiManagerImpl.
 */
package ru.evlatix.services.published.auth.ihapi

import android.content.Context

import kotlinx.coroutines.CoroutineScope

import ru.evlatix.common.binderhelper.BinderHelper
import ru.evlatix.common.binderhelper.BinderHelperFactory2
import ru.evlatix.common.binderhelper.CachedBinderHelper

object PublicAuthIhapiManagerFactory {
    const val PACKAGE_NAME = "ru.evlatix.services"
    const val SERVICE_NAME = "$PACKAGE_NAME.ihapi.auth.PublicAuthIhapiService"

    /**
     * Creates [PublicAuthIhapiManager].
     */
    @JvmStatic
    @Throws(AuthIhapiException::class)
    fun create(
        factory: BinderHelperFactory2,
        context: Context,
        scope: CoroutineScope
    ): PublicAuthIhapiManager {
        val helper = createBinderHelper(factory = factory, context = context)
        // A missing service fails at once with AuthIhapiException, so create never returns a
        // manager without a service behind it.
        if (!helper.hasService()) {
            throw AuthIhapiException("IhapiAuthService does not exist")
        }
        return PublicAuthIhapiManagerImpl(
            binderHelper = helper,
            scope = scope
        )
    }

    fun createBinderHelper(
        factory: BinderHelperFactory2,
        context: Context
    ): CachedBinderHelper<IPublicAuthIhapiService> {
        // The bind intent targets SERVICE_NAME in PACKAGE_NAME, and Stub::asInterface turns the
        // bound binder into the typed interface.
        return factory.createCached(
            context = context,
            intent = BinderHelper.createBindIntent(packageName = PACKAGE_NAME, className = SERVICE_NAME),
            tag = "PublicAuthIhapiManagerImpl",
            binderCast = IPublicAuthIhapiService.Stub::asInterface
        )
    }
}
