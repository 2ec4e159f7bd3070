/*
 * Holds widthDp, heightDp, paddingDp and a Brush as public properties. Calling it with a
 * ColumnScope, a Composer and change flags returns Unit and composes nothing.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Brush

class TvProgramScreenLambda19(
  val widthDp: Float,
  val heightDp: Float,
  val brush: Brush,
  val paddingDp: Float,
) : Function3<ColumnScope, Composer,
    kotlin.Int, kotlin.Unit> {
  override fun invoke(
    scope: ColumnScope,
    composer: Composer,
    changed: kotlin.Int,
  ): kotlin.Unit = Unit
}
