/*
 * Turns a callback-based binder request for active subscriptions into a suspending call. The
 * method hands a callback stub to the service through the helper, then suspends on a deferred
 * until the callback completes it with mapped subscriptions.
 */
package ru.evlatix.services.subscription.info

import kotlinx.coroutines.CompletableDeferred

import ru.evlatix.common.binderhelper.CachedBinderHelper
import ru.evlatix.common.binderhelper.SinceVersion
import ru.evlatix.common.logger.Logger
import ru.evlatix.services.subscription.info.entities.SubscriptionInfo
import ru.evlatix.services.subscription.info.entities.SubscriptionInfoDto

/**
 * Default implementation of [SubscriptionInfoProvider]
 *
 * Connection to [ISubscriptionInfoService] is done using [CachedBinderHelper].
 * Binder calls are executed with [CachedBinderHelper.execute] method.
 */
internal class SubscriptionInfoProviderImpl(
    private val helper: CachedBinderHelper<ISubscriptionInfoService>
) : SubscriptionInfoProvider {

    private val logger = Logger.get("SubscriptionInfoProviderImpl")

    @SinceVersion(1)
    override suspend fun getActiveSubscriptions(): List<SubscriptionInfo> {
        // Carries the callback's result back to the suspended caller, whatever thread the callback
        // runs on.
        val result = CompletableDeferred<List<SubscriptionInfo>>()

        val callback = object : ISubscriptionInfoCallback.Stub() {
            override fun onSubscriptionInfo(subscriptionInfoList: MutableList<SubscriptionInfoDto>?) {
                // A null list stays null here, so the log can report failure before it becomes an
                // empty list.
                val setOfActiveSubscriptions = subscriptionInfoList?.let { mutableList ->
                    mutableList.map { subscriptionInfoDto ->
                        SubscriptionInfo(
                            subscriptionInfoDto.id!!,
                            subscriptionInfoDto.provider!!
                        )
                    }
                }

                if (setOfActiveSubscriptions != null) {
                    logger.debug {
                        "getActiveSubscriptions: ${setOfActiveSubscriptions.joinToString()}"
                    }
                } else {
                    logger.debug {
                        "getActiveSubscriptions: failed to get the list of active subscriptions"
                    }
                }

                // Failure and an empty list reach the caller the same way, as an empty list.
                result.complete(setOfActiveSubscriptions ?: emptyList())
            }
        }

        helper.execute { service ->
            service.requestActiveSubscriptions(callback)
        }

        // There is no timeout, so this resumes only once the callback has completed the deferred.
        return result.await()
    }
}
