/*
 * Holds one ranking row: position, optional phone and points, defaulting to 0, null and 0.
 */
package ru.obsavel.android.dao.model.kino

data class InteractiveRankEntry(
    val rank: Int = 0,
    val phone: String? = null,
    val points: Int = 0,
)
