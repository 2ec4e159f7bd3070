/*
 * The constants are lowercase, so name() and valueOf() use exactly com and promo.
 */
package ru.valvoro.models

/**
 * Kind of a roll URL: a commercial ad tag (com) or the channel's own promo (promo).
 */
enum class RollItemType {
    com,
    promo
}
