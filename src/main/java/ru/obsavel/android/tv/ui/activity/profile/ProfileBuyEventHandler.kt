/*
 * Handles purchase events: after a subscription purchase it refetches the user, saves it to the
 * repository and reloads subscriptions; other purchases are ignored.
 */
package ru.obsavel.android.tv.ui.activity.profile

import ru.obsavel.android.dao.BuyEvent

internal class ProfileBuyEventHandler(
    private val viewModel: ProfileViewModel,
) : suspend (BuyEvent) -> Unit {
    override suspend fun invoke(event: BuyEvent) {
        if (!event.isSubscriptionPurchase) return
        viewModel.kinoTvApi.user().getOrNull()?.let { u ->
            viewModel.userRepository.updateUser(u)
            viewModel.loadSubs()
        }
    }
}
