/*
 * Holds one function, noOp, which takes nothing and does nothing.
 */
package ru.obsavel.android.tv.player

object PlayerActivityApiModelOutline1 {
    fun noOp() {
    }
}
