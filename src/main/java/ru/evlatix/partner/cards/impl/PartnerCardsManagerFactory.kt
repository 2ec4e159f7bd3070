/*
 * Builds PartnerCardsManager instances, each backed by PartnerCardsManagerIHapi. The deprecated
 * overload creates its own auth, device info and environment info clients from the Context. The
 * other overload takes those clients already built and passes them through unchanged. Both
 * overloads hand the caller's dispatchers on to the manager.
 */
package ru.evlatix.partner.cards.impl

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import ru.evlatix.common.binderhelper.BinderHelperFactory2Impl
import ru.evlatix.common.coroutines.CoroutineDispatchers
import ru.evlatix.partner.cards.api.PartnerCardsManager
import ru.evlatix.services.published.auth.ihapi.AuthIhapiException
import ru.evlatix.services.published.auth.ihapi.PublicAuthIhapiManager
import ru.evlatix.services.published.auth.ihapi.PublicAuthIhapiManagerFactory
import ru.evlatix.services.published.deviceinfo.PublicDeviceInfoFactory
import ru.evlatix.services.published.deviceinfo.PublicDeviceInfoManager
import ru.evlatix.services.published.environment.info.EnvironmentInfoRepository
import ru.evlatix.services.published.environment.info.EnvironmentInfoRepositoryFactory

object PartnerCardsManagerFactory {

    /**
     * Kept for older callers. The auth factory call can throw AuthIhapiException, and that
     * exception reaches the caller because nothing here catches it.
     */
    @Deprecated(message = "Метод перестанет поддерживатсья и будет удален в последующих версиях")
    @JvmStatic
    @Throws(AuthIhapiException::class)
    fun create(context: Context, dispatchers: CoroutineDispatchers): PartnerCardsManager {
        // The auth, device info and environment info clients all share this one binder helper
        // factory. The auth client runs in a new scope on the io dispatcher with a SupervisorJob,
        // so one failed child coroutine does not cancel the others.
        val binderHelperFactory = BinderHelperFactory2Impl()

        // auth
        val authManager = PublicAuthIhapiManagerFactory.create(
            binderHelperFactory,
            context,
            CoroutineScope(dispatchers.io + SupervisorJob())
        )

        // device
        val deviceInfoManager = PublicDeviceInfoFactory.create(context, CoroutineDispatchers, binderHelperFactory)

        //environment-info
        val repositoryFactory = EnvironmentInfoRepositoryFactory(context, CoroutineDispatchers, binderHelperFactory)

        // The environment repository is created from its factory at this point. The device info
        // manager is passed in as companionService.
        return PartnerCardsManagerIHapi(
            context = context,
            dispatchers = dispatchers,
            authService = authManager,
            companionService = deviceInfoManager,
            environmentInfoRepository = repositoryFactory.create()
        )
    }

    /**
     * Use this when the caller owns and configures the dependencies. It declares no checked
     * exception.
     */
    @JvmStatic
    fun create(
        context: Context,
        dispatchers: CoroutineDispatchers,
        authIHapi: PublicAuthIhapiManager,
        companionService: PublicDeviceInfoManager,
        environmentInfoRepository: EnvironmentInfoRepository
        ): PartnerCardsManager {
            return PartnerCardsManagerIHapi(
                context = context,
                dispatchers = dispatchers,
                authService = authIHapi,
                companionService = companionService,
                environmentInfoRepository = environmentInfoRepository
            )
        }
}
