/*
 * Passes a chosen date index straight to the view model's selectDate.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

class TvProgramScreenLambda2(
  val model: TvProgramViewModel,
) : Function1<kotlin.Int, kotlin.Unit> {
  override fun invoke(index: kotlin.Int): kotlin.Unit {
    model.selectDate(index)
  }
}
