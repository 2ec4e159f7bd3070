/*
 * Holds one shared composable lambda that renders the go-home label of the favorites empty state
 * as small uppercase text. It skips its group when the composer allows.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import java.util.Locale

import ru.obsavel.android.tv.R

public object `ComposableSingletons$ProfileEmptyStateKt` {
  internal val `lambda$-147605179`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-147605179, false, { composer: Composer, changed: Int ->
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(-147605179, changed, -1,
            "ru.obsavel.android.tv.ui.activity.profile.content.ComposableSingletons\$ProfileEmptyStateKt.lambda\$-147605179.<anonymous> (ProfileEmptyState.kt:123)")
      }
      // Locale.ROOT makes the uppercasing independent of the device language, so an i, for
      // example, does not become a dotted capital under a Turkish locale. The text is 12sp, medium
      // weight, in the onSurface color.
      Text(text = stringResource(R.string.profile_favorites_go_home).uppercase(Locale.ROOT),
          fontSize = 12.sp, fontWeight = FontWeight.Medium, color = MaterialTheme.colorScheme.onSurface)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }) as Function2<Composer, Int, Unit>
}
