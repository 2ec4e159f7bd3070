/*
 * Three VastAd lists, one per roll slot, each empty by default.
 */
package ru.obsavel.android.dao.model

data class AdBlocks (
    val preroll: List<VastAd> = emptyList(),
    val midroll: List<VastAd> = emptyList(),
    val pauseroll: List<VastAd> = emptyList()
)
