/*
 * Holds one shared composable lambda that draws no UI. When the composer lets it run, the body
 * only opens and closes a trace section if tracing is active; otherwise it skips its group.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

public object `ComposableSingletons$ColumnGridScaffoldKt` {
  internal val `lambda$-1287492125`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1287492125, false, { composer: Composer, changed: Int ->
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(-1287492125, changed, -1,
            "ru.obsavel.android.tv.ui.activity.profile.content.ComposableSingletons\$ColumnGridScaffoldKt.lambda\$-1287492125.<anonymous> (ColumnGridScaffold.kt:35)")
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }) as Function2<Composer, Int, Unit>
}
