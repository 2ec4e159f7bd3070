/*
 * Pairs roll data with a count limit, which defaults to Int.MAX_VALUE.
 */
package ru.valvoro.models

import kotlin.text.prependIndent
import kotlin.text.trimMargin

class BasicRollDescription(
    val rollData: BasicRoll = BasicRoll(),
    val limit: Int = Int.MAX_VALUE,
) {
    /**
     * Indented once, so the embedded BasicRoll lines sit below the limit and rollData labels.
     */
    override fun toString(): String = """
        |limit: ${limit}
        |rollData: 
        |${rollData.toString()}
        """.trimMargin().prependIndent()
}
