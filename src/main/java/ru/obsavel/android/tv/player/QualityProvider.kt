/*
 * Implementations expose two read-only strings; nothing here sets or checks them.
 */
package ru.obsavel.android.tv.player

/**
 * Supplies the map key and the fallback value used by QualityRepository.
 */
interface QualityProvider {
    val suffix: String
    val defaultValue: String
}
