/*
 * Immutable roll data: candidate URLs and an optional promo string, empty by default.
 */
package ru.valvoro.models

import kotlin.text.prependIndent
import kotlin.text.trimMargin

class BasicRoll(
    val urls: List<RollURLItem> = listOf(),
    val promoUrl: String? = null,
) {
    /**
     * The margin bars are stripped, then a four-space indent is added twice so this block nests
     * under BasicRollDescription's text.
     */
    override fun toString(): String = """
        |BasicRoll:
        |   urls : size = ${urls.size}, $urls 
        |   promoUrl: $promoUrl
        """.trimMargin().prependIndent().prependIndent()
}
