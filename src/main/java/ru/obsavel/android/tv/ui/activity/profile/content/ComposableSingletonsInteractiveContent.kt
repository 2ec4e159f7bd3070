/*
 * Holds one shared composable lambda whose body only calls InteractiveShimmerContent, bracketed by
 * trace markers while tracing is on.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

public object `ComposableSingletons$InteractiveContentKt` {
  internal val `lambda$1141131401`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1141131401, false, { composer: Composer, changed: Int ->
    if (!composer.shouldExecute((changed and 3) != 2, changed and 1)) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(1141131401, changed, -1,
            "ru.obsavel.android.tv.ui.activity.profile.content.ComposableSingletons\$InteractiveContentKt.lambda\$1141131401.<anonymous> (InteractiveContent.kt:145)")
      }
      InteractiveShimmerContent()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }) as Function2<Composer, Int, Unit>
}
