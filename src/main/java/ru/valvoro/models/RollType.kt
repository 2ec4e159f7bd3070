/*
 * The constants are lowercase, so name() and valueOf() use exactly midroll and contentroll.
 */
package ru.valvoro.models

/**
 * Kind of a pointed roll: ads placed inside the content (midroll) or announcing it (contentroll).
 */
enum class RollType {
    midroll,
    contentroll
}
