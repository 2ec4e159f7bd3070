/*
 * Maps a LoadedDayPrograms value to an exit transition. The value is ignored, and outgoing content
 * always fades out.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram

import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut

class TvProgramScreenLambda5 : Function1<LoadedDayPrograms,
    ExitTransition> {
  override fun invoke(programs: LoadedDayPrograms):
      ExitTransition = fadeOut()
}
