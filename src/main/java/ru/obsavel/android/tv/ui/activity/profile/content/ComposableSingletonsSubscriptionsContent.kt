/*
 * Holds three shared composable lambdas for the subscriptions section. One shows the loading state
 * by calling SubscriptionsShimmerContent with fixed padding. The other two show the same no-data
 * text at 16sp, start-aligned and vertically centered in a full-size Box. Each checks with the
 * composer before running, brackets its work with trace markers only while tracing is active, and
 * skips its group otherwise. The two no-data lambdas differ only in their key and trace label.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import ru.obsavel.android.tv.R

public object `ComposableSingletons$SubscriptionsContentKt` {
  internal val `lambda$1411858185`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1411858185, false, { composer: Composer, changed: Int ->
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(1411858185, changed, -1,
            "ru.obsavel.android.tv.ui.activity.profile.content.ComposableSingletons\$SubscriptionsContentKt.lambda\$1411858185.<anonymous> (SubscriptionsContent.kt:138)")
      }
      // Both sides take ContentHorizontalPadding, while the vertical padding is uneven: 4dp on top
      // and 8dp at the bottom.
      SubscriptionsShimmerContent(Modifier.fillMaxSize().padding(start = ContentHorizontalPadding,
          top = 4.dp, end = ContentHorizontalPadding, bottom = 8.dp))
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }) as Function2<Composer, Int, Unit>

  internal val `lambda$-719806902`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-719806902, false, { composer: Composer, changed: Int ->
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(-719806902, changed, -1,
            "ru.obsavel.android.tv.ui.activity.profile.content.ComposableSingletons\$SubscriptionsContentKt.lambda\$-719806902.<anonymous> (SubscriptionsContent.kt:145)")
      }
      // CenterStart centers the text vertically and pins it to the leading edge, the left side in
      // left-to-right layouts. Because the Box fills all the space, the text sits at mid-height.
      Box(Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
        Text(stringResource(R.string.profile_no_data), color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 16.sp)
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }) as Function2<Composer, Int, Unit>

  internal val `lambda$1443495307`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1443495307, false, { composer: Composer, changed: Int ->
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(1443495307, changed, -1,
            "ru.obsavel.android.tv.ui.activity.profile.content.ComposableSingletons\$SubscriptionsContentKt.lambda\$1443495307.<anonymous> (SubscriptionsContent.kt:157)")
      }
      // Same layout and text as the previous lambda, kept under its own key.
      Box(Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
        Text(stringResource(R.string.profile_no_data), color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 16.sp)
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }) as Function2<Composer, Int, Unit>
}
