package ru.valvoro.models

import com.google.gson.annotations.SerializedName

class HssAdModel(
    @SerializedName("adfox_params")
    var adFoxParams: AdfoxParams?,
    var midrolls: Midrolls?,
    var advertisement: Advertisement?,
    var points: String?,
    @SerializedName("adv_points")
    var advPoints: List<AdvPoint>?,
) {
    /**
     * Only the midroll gets its limit from maxMidrolls; if midrolls or its count is null, the
     * limit falls back to Int.MAX_VALUE, and content rolls always use Int.MAX_VALUE.
     */
    fun toDomainModel(): DomainAdModel {
        return DomainAdModel(
            preRoll = createBasicRollDescription(advertisement?.preRoll),
            pauseRoll = createBasicRollDescription(advertisement?.pauseRoll),
            postRoll = createBasicRollDescription(advertisement?.postRoll),
            prePauseRoll = createBasicRollDescription(advertisement?.prePauseRoll),
            midRoll = createPointedRollDescription(
                advertisement?.midRoll,
                RollType.midroll,
                this.midrolls?.maxMidrolls ?: Int.MAX_VALUE,
            ),
            contentRoll = createPointedRollDescription(advertisement?.contentRoll, RollType.contentroll, Int.MAX_VALUE)
        )
    }

    /**
     * A null roll gives an empty url list and a null promo, so the description is still built.
     */
    private fun createBasicRollDescription(roll: Roll?) = BasicRollDescription(
        BasicRoll(roll?.urls ?: listOf(), roll?.promo),
    )

    // One pointed roll per advertising point of the given type, all sharing the roll's urls and promo.
    private fun createPointedRollDescription(
        roll: Roll?,
        rollType: RollType,
        limit: Int,
    ): PointedRollDescription {
        val urls = roll?.urls ?: listOf()
        val promo = roll?.promo
        // Example: advPoints of type midroll at 10.0, contentroll at 20.0 and midroll at 30.0 give
        // the midroll call two PointedRolls at 10.0 and 30.0, in input order. Null advPoints gives
        // an empty list.
        return PointedRollDescription(
            advPoints
                ?.filter { point -> point.type == rollType }
                ?.map { point ->
                    PointedRoll(
                        urls,
                        promo,
                        point.point,
                        point.placeholders?.map ?: mapOf(),
                    )
                } ?: listOf(),
            limit,
        )
    }
}
