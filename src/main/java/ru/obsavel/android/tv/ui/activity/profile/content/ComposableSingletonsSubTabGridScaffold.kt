/*
 * Holds one shared lazy-grid item lambda that composes a Spacer with 32dp of bottom padding,
 * giving a grid item 32dp of empty height. The item scope it receives is never read.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object `ComposableSingletons$SubTabGridScaffoldKt` {
  internal val `lambda$1462254760`: Function3<LazyGridItemScope, Composer, Int, Unit> =
      composableLambdaInstance(1462254760, false, { scope: LazyGridItemScope, composer: Composer,
      changed: Int ->
    if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(1462254760, changed, -1,
            "ru.obsavel.android.tv.ui.activity.profile.content.ComposableSingletons\$SubTabGridScaffoldKt.lambda\$1462254760.<anonymous> (SubTabGridScaffold.kt:129)")
      }
      Spacer(Modifier.padding(bottom = 32.dp))
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }) as Function3<LazyGridItemScope, Composer, Int, Unit>
}
