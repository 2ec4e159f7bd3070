/*
 * Groups the URL strings and share-link template that the app configuration supplies.
 */
package ru.obsavel.android.config

data class LinkConfig(
    val domainUrl: String,
    val helpUrl: String,
    val rulesUrl: String,
    val privacyUrl: String,
    val vkUrl: String,
    val okUrl: String,
    val telegramUrl: String,
    val shareLinkTemplate: String,
)
