/*
 * Pairs a nullable numeric point with nullable placeholders; either may be absent.
 */
package ru.valvoro.models

class SirenPoint(
        val point: Double?,
        val placeholders: Placeholder?
)
{
}
