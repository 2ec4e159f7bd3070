/*
 * Immutable nested data classes form a tree: the request holds content entries, each with one data
 * block holding galleries, and each gallery holds cards.
 */
package ru.evlatix.partner.cards.impl.models

/**
 * As data classes, two requests are equal when every field is equal, including every nested list.
 */
internal data class PartnerCardsPostRequestModel(
    val channel: String,
    val provider: String,
    val contentType: String,
    val contents: List<ContentModel>,
) {
    internal data class ContentModel(
        val contentId: String,
        val data: DataModel,
    ) {
        internal data class DataModel(
            val deviceId: String,
            val packageName: String,
            val galleries: List<GalleryModel>,
        ) {
            internal data class GalleryModel(
                val id: String,
                val cards: List<CardModel>,
            ) {
                /**
                 * Only contentId is required; every other card field is nullable, so a card can be
                 * built with an identifier alone.
                 */
                internal data class CardModel(
                    val contentId: String,
                    val contentType: String?,
                    val title: String?,
                    val deepLink: String?,
                    val imageUrl: String?,
                    val backdropImageUrl: String?,
                    val labels: List<String>?,
                    val timeMark: Long?,
                    val duration: Long?,
                    val ageLimit: Int?,
                    val dataChange: Long?,
                )
            }
        }
    }
}
