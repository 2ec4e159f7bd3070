/*
 * Stores the given action in the shared MutableState, replacing any earlier action, so code that
 * reads state.value afterwards gets the newest one.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import androidx.compose.runtime.MutableState

class TvProgramScreenLambda7(
  val state: MutableState<() -> kotlin.Unit>,
) : Function1<() -> kotlin.Unit, kotlin.Unit> {
  override fun invoke(action: () -> kotlin.Unit): kotlin.Unit {
    state.value = action
  }
}
