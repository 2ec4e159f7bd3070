package ru.evlatix.services.appstate.description.entity

/**
 * Deep-link action data model.
 *
 * @property deepLink Deep-link URL
 */
data class DeepLinkAction(val deepLink: String) : LocalAction
