/*
 * Takes a TvProgramRow and returns Unit without any other effect.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

class TvProgramScreenLambda15 : Function1<TvProgramRow, kotlin.Unit> {
  override fun invoke(row: TvProgramRow): kotlin.Unit = Unit
}
