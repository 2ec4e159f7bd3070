package ru.valvoro.models

import kotlin.text.trimMargin

class DomainAdModel(
    val preRoll: BasicRollDescription,
    val pauseRoll: BasicRollDescription,
    val postRoll: BasicRollDescription,
    val prePauseRoll: BasicRollDescription,
    val midRoll: PointedRollDescription,
    val contentRoll: PointedRollDescription,
) {
    /**
     * The nested descriptions carry their own indentation, and trimMargin leaves their unbarred
     * lines untouched, so this text only adds labels.
     */
    override fun toString(): String = """
        |DomainAdModel:
        |preRoll:
        |$preRoll
        |pauseRoll:
        |$pauseRoll
        |postRoll:
        |$postRoll
        |prePauseRoll:
        |$prePauseRoll
        |midRoll:
        |$midRoll
        |contentRoll:
        |$contentRoll
        """.trimMargin()
}
