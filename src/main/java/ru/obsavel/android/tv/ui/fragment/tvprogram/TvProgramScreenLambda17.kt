/*
 * A callback that takes an index and its DaySlotUi, ignores both and does nothing.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

class TvProgramScreenLambda17 : Function2<kotlin.Int, DaySlotUi, kotlin.Unit> {
  override fun invoke(index: kotlin.Int, slot: DaySlotUi): kotlin.Unit =
      Unit
}
