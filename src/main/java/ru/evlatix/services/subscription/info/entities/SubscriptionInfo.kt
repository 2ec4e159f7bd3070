package ru.evlatix.services.subscription.info.entities

/**
 * An information about active subscription.
 * @param id An identifier of an active subscription.
 * @param provider An identifier of a subscription provider.
 */
public data class SubscriptionInfo constructor(
    val id: String,
    val provider: String,
)
