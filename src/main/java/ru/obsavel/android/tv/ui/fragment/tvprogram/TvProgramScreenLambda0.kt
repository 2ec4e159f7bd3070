/*
 * A no-argument callback that does nothing when it is invoked.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

class TvProgramScreenLambda0 : () -> Unit {
    override fun invoke() {
    }
}
