/*
 * Wraps composable content in the TV Material theme, using the dark color scheme, the shared TV
 * shapes and the TV typography. The composer opens a restart group for the call. When content is
 * known unchanged and no rerun is forced, the body is skipped. The scope registered at the end
 * re-invokes the same function when recomposition is needed.
 */
package ru.obsavel.android.tv.ui.theme;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableInferredTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.tv.material3.ColorScheme;
import androidx.tv.material3.MaterialThemeKt;
import androidx.tv.material3.Typography;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ThemeKt {
    @Composable
    @ComposableInferredTarget(
            scheme = "[0[0]]"
    )
    public static final void ObsaVelTheme(@NotNull Function2<? super Composer, ? super Integer, Unit> content, @Nullable Composer $composer, int $changed) {
        Composer $composer2 = $composer.startRestartGroup(-642780208);
        int $dirty = $changed;
        // When the caller left content's change bits unset, they are worked out here: 4 if the
        // lambda instance differs from the last one, 2 if it is the same.
        if ((6 & $changed) == 0) {
            $dirty |= $composer2.changedInstance(content) ? 4 : 2;
        }

        // (3 & $dirty) != 2 is false only when content is known unchanged and the low force bit is
        // off; that is the case that skips.
        if ($composer2.shouldExecute((3 & $dirty) != 2, 1 & $dirty)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-642780208, $dirty, -1, "ru.obsavel.android.tv.ui.theme.ObsaVelTheme (Theme.kt:11)");
            }

            ColorScheme colorScheme = ColorKt.getTvDarkColorScheme();

            Typography typography = TypeKt.getTvTypography($composer2, 0);
            // 54 sets the flags for the first two arguments. Shifting $dirty left by 9 and masking
            // with 7168 moves content's change bits from the first parameter slot (bits 1–3) to
            // the fourth (bits 10–12), matching content's position in MaterialTheme.
            MaterialThemeKt.MaterialTheme(colorScheme, ShapeKt.getTvShapes(), typography, content, $composer2, 54 | $dirty << 9 & 7168, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer2.skipToGroupEnd();
        }

        ScopeUpdateScope scope = $composer2.endRestartGroup();
        if (scope != null) {
            scope.updateScope((composer, changed) -> {
                // The restart lambda reuses the original content and $changed, with the low bit
                // set before the flags are updated.
                ThemeKt.ObsaVelTheme(content, composer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                return Unit.INSTANCE;
            });
        }

    }
}
