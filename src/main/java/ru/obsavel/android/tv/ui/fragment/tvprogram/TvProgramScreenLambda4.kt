/*
 * Supplies the enter transition for animated content. The transition scope is ignored, so incoming
 * content always fades in using fadeIn's default animation.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn

class TvProgramScreenLambda4 : Function1<AnimatedContentTransitionScope<*>,
    EnterTransition> {
  override fun invoke(scope: AnimatedContentTransitionScope<*>):
      EnterTransition = fadeIn()
}
