package ru.obsavel.android.tv.player

/**
 * Defaults give the suffix ".obsavel" and the initial value "Авто".
 */
data class ObsaVelQualityProvider(
    override val suffix: String = ".obsavel",
    override val defaultValue: String = "Авто",
) : QualityProvider
