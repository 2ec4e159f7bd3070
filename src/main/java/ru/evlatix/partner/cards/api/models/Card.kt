/*
 * Holds a content card tagged with the gallery it belongs to, alongside the shared card fields it
 * overrides from BaseCard.
 */
package ru.evlatix.partner.cards.api.models

/**
 * Only galleryId and contentId are required; every other field defaults to null, so callers can
 * leave unknown fields unset.
 */
data class Card(
    val galleryId: String,
    override val contentId: String,
    override val contentType: String? = null,
    override val title: String? = null,
    override val deepLink: String? = null,
    override val imageUrl: String? = null,
    override val backdropImageUrl: String? = null,
    override val labels: List<String>? = null,
    override val timeMark: Long? = null,
    override val duration: Long? = null,
    override val ageLimit: Int? = null,
    override val dataChange: Long? = null
): BaseCard
