/*
 * Mutable ad roll: an ordered list of URL items plus an optional promo string.
 */
package ru.valvoro.models

data class Roll(var urls: List<RollURLItem>, var promo: String? = null)
