package ru.obsavel.android.tv.player

/**
 * Quality setting for this player, defaulting to automatic selection under the ".valvoro" key
 * suffix.
 */
data class ValvoroQualityProvider(
  override val suffix: String = ".valvoro",
  override val defaultValue: String = "Авто"
) : QualityProvider
