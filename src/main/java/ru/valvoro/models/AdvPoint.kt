/*
 * One advertising point: numeric position, roll type defaulting to midroll, optional placeholders.
 */
package ru.valvoro.models

class AdvPoint(
    var point: Double = 0.0,
    var type: RollType = RollType.midroll,
    var placeholders: Placeholder? = null
)
