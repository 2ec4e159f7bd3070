/*
 * Chip entry pairing a name and content group with a drawable resource icon.
 */
package ru.obsavel.android.dao.model.kino

import androidx.annotation.DrawableRes

data class ChipCategory(
    val name: String,
    val contentgroup: String,
    @DrawableRes
    val icon: Int,
    val needPromoCarousel: Boolean = true,
)
