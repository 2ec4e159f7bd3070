/*
 * Sealed set of ad view states: playing, stopped, interaction flag, and key presses.
 */
package ru.valvoro.models

import android.view.KeyEvent

sealed interface AdViewState {

    object Playing : AdViewState

    object Stopped : AdViewState

    data class Interaction(val isInteracting: Boolean) : AdViewState

    data class KeyClicked(val keyCode: Int, val event: KeyEvent?) : AdViewState
}
