/*
 * A no-argument callback whose invocation only returns Unit.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

class TvProgramScreenLambda18 : () -> Unit {
  override fun invoke(): Unit = Unit
}
