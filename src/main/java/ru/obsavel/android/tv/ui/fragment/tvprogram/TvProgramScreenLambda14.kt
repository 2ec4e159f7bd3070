/*
 * A callback that takes a TvProgramRow, ignores it and does nothing.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

class TvProgramScreenLambda14 : Function1<TvProgramRow, kotlin.Unit> {
  override fun invoke(row: TvProgramRow): kotlin.Unit = Unit
}
