/*
 * Groups cards under one gallery id, using a nested card type that drops the per-card gallery id
 * because the enclosing Gallery carries it.
 */
package ru.evlatix.partner.cards.api.models

/**
 * The list's element type is the nested Gallery.Card, not the package-level Card.
 */
data class Gallery(
    val id:String,
    val cards: List<Card>
) {
    /**
     * Same BaseCard fields and null defaults as the package-level Card, without galleryId.
     */
    data class Card(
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
}
