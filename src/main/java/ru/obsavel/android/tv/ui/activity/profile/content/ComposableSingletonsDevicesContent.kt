/*
 * Keeps four composable lambdas for the devices profile section, each built once in this object
 * and reused as the same instance: a hint line, a loading body that calls LoadingShimmerContent, a
 * no-data line, and a placeholder row sized from its box constraints. Each body first asks the
 * composer whether it must run. It wraps its UI in a trace section only while tracing is active,
 * and otherwise calls skipToGroupEnd so the group's earlier output stays in place. Only the
 * placeholder lambda reads its scope, so only it records whether that scope changed.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text

import ru.obsavel.android.tv.R

public object `ComposableSingletons$DevicesContentKt` {
  /**
   * Hint text in the onSurfaceVariant color at 14sp, with 16dp of bottom padding.
   */
  internal val `lambda$-1937433816`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1937433816, false, { composer: Composer, changed: Int ->
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(-1937433816, changed, -1,
            "ru.obsavel.android.tv.ui.activity.profile.content.ComposableSingletons\$DevicesContentKt.lambda\$-1937433816.<anonymous> (DevicesContent.kt:123)")
      }
      Text(stringResource(R.string.profile_devices_hint), Modifier.padding(bottom = 16.dp),
          MaterialTheme.colorScheme.onSurfaceVariant, 14.sp)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }) as Function2<Composer, Int, Unit>

  /**
   * Loading state; all drawing is left to LoadingShimmerContent.
   */
  internal val `lambda$209132649`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(209132649, false, { composer: Composer, changed: Int ->
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(209132649, changed, -1,
            "ru.obsavel.android.tv.ui.activity.profile.content.ComposableSingletons\$DevicesContentKt.lambda\$209132649.<anonymous> (DevicesContent.kt:131)")
      }
      LoadingShimmerContent()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }) as Function2<Composer, Int, Unit>

  /**
   * No-data text with the same color and 14sp size as the hint, but without padding.
   */
  internal val `lambda$-1939268182`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1939268182, false, { composer: Composer, changed: Int ->
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(-1939268182, changed, -1,
            "ru.obsavel.android.tv.ui.activity.profile.content.ComposableSingletons\$DevicesContentKt.lambda\$-1939268182.<anonymous> (DevicesContent.kt:134)")
      }
      Text(stringResource(R.string.profile_no_data), color = MaterialTheme.colorScheme.onSurfaceVariant,
          fontSize = 14.sp)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }) as Function2<Composer, Int, Unit>

  /**
   * A circle followed by two rounded bars, all filled with surface color at 70% alpha. It takes
   * BoxWithConstraintsScope because the circle's size comes from the available width.
   */
  internal val `lambda$-1902482358`: Function3<BoxWithConstraintsScope, Composer, Int, Unit> =
      composableLambdaInstance(-1902482358, false, { scope: BoxWithConstraintsScope, composer: Composer,
      changed: Int ->
    var dirty = changed
    // Record whether the scope changed when the caller did not already say so
    if ((dirty and 6) == 0) {
      // The value 4 marks the scope as changed and 2 marks it as unchanged, so the check below
      // reads only these bits.
      dirty = dirty or (if (composer.changed(scope)) 4 else 2)
    }
    // Mask 0x13 keeps bits 0, 1 and 4, and only 18 allows a skip: bit 1 from an unchanged scope
    // plus caller bit 16, with bit 0 clear. A changed scope sets 4, which the mask drops, so bit 1
    // stays clear and the body runs.
    if (composer.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(-1902482358, dirty, -1,
            "ru.obsavel.android.tv.ui.activity.profile.content.ComposableSingletons\$DevicesContentKt.lambda\$-1902482358.<anonymous> (DevicesContent.kt:207)")
      }
      // The circle diameter is maxWidth / 2.75 * 0.52. For a 275dp-wide box that is 100dp * 0.52 =
      // 52dp, so the circle scales with the box.
      val avatarSize: Dp = scope.maxWidth / 2.75f * 0.52f
      // 18dp padding at the start and a wider 36dp at the end, with children centered vertically.
      Row(Modifier.fillMaxSize().padding(start = 18.dp, end = 36.dp),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.Start) {
        Box(Modifier.size(avatarSize).background(MaterialTheme.colorScheme.surface.copy(alpha =
            0.7f), CircleShape))
        Spacer(Modifier.width(18.dp))
        // weight(1f) gives the bars all the width left after the circle, the 18dp spacer and the
        // padding. Their 0.7 and 0.5 fractions are therefore of that remainder.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start) {
          // clip comes before background, so the fill takes the 4dp rounded shape.
          Box(Modifier.fillMaxWidth(0.7f).height(12.dp).clip(RoundedCornerShape(4.dp)).background(MaterialTheme.colorScheme.surface.copy(alpha =
              0.7f)))
          Spacer(Modifier.height(8.dp))
          Box(Modifier.fillMaxWidth(0.5f).height(10.dp).clip(RoundedCornerShape(4.dp)).background(MaterialTheme.colorScheme.surface.copy(alpha =
              0.7f)))
        }
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }) as Function3<BoxWithConstraintsScope, Composer, Int, Unit>
}
