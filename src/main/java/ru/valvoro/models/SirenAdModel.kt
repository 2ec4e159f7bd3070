/*
 * Converts the parsed payload into a DomainAdModel: the pre, pause, post and pre-pause slots
 * become basic roll descriptions, while the mid and content slots become pointed ones that pair
 * the ad roll's items with points from the first playlist item. A missing ad section or roll gives
 * empty URL lists and a limit of Int.MAX_VALUE.
 */
package ru.valvoro.models

class SirenAdModel(val data: SirenData) {

    fun toDomainModel(): DomainAdModel {
        val ad = data.config.ad

        return DomainAdModel(
            preRoll = createBasicRollDescription(ad?.preRoll),
            pauseRoll = createBasicRollDescription(ad?.pauseRoll),
            postRoll = createBasicRollDescription(ad?.postRoll),
            prePauseRoll = createBasicRollDescription(ad?.prePauseRoll),
            midRoll = createPointedRollDescription(
                roll = ad?.midRoll,
                playlistRoll = data.playlist.items.firstOrNull()?.midrolls
            ),
            contentRoll = createPointedRollDescription(
                roll = ad?.contentRoll,
                playlistRoll = data.playlist.items.firstOrNull()?.contentrolls
            )
        )
    }

    private fun createBasicRollDescription(roll: SirenAdRoll?): BasicRollDescription {
        // Items lacking a URL or a type are dropped; promo-typed items stay in this list and also
        // supply the promo, which is the first promo item's URL, or null if there is none.
        val urls = roll?.items?.mapNotNull { sirenItem ->
            val url = sirenItem.item?.takeIf { sirenItem.type != null } ?: return@mapNotNull null

            RollURLItem(
                url = url,
                type = sirenItem.type!!
            )
        } ?: emptyList()

        val promo = roll?.items?.firstOrNull { it.type == RollItemType.promo }?.item

        return BasicRollDescription(
            rollData = BasicRoll(urls, promo),
            limit = roll?.params?.limiter ?: Int.MAX_VALUE
        )
    }

    private fun createPointedRollDescription(roll: SirenAdRoll?, playlistRoll: SirenPlaylistRoll?): PointedRollDescription {
        // Builds one PointedRoll per playlist point, and every roll shares the same URLs and
        // promo; 3 points and 2 valid items give 3 rolls of 2 URLs each. Without playlist points
        // rollData is empty, even when the ad roll has items.
        val pointedRolls = playlistRoll?.points?.map { point ->
            val urls = roll?.items?.mapNotNull { sirenItem ->
                val url = sirenItem.item?.takeIf { sirenItem.type != null } ?: return@mapNotNull null

                RollURLItem(
                    url = url,
                    type = sirenItem.type!!
                )
            } ?: emptyList()

            val promo = roll?.items?.firstOrNull { it.type == RollItemType.promo }?.item

            PointedRoll(
                urls = urls,
                promoUrl = promo,
                point = point.point ?: 0.0,
                placeholders = point.placeholders?.map ?: emptyMap()
            )
        } ?: emptyList()

        return PointedRollDescription(
            limit = roll?.params?.limiter ?: Int.MAX_VALUE,
            rollData = pointedRolls
        )
    }
}
