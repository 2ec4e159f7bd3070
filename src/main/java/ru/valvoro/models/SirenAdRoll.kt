/*
 * One configured roll: its parameters and its list of raw items.
 */
package ru.valvoro.models

class SirenAdRoll(
    val params: SirenAdRollParams,
    val items: List<SirenAdItem>
)
