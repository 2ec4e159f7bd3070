/*
 * Shows a skip-to-previous control by passing the SkipPrevious icon to VideoPlayerControlsIcon and
 * wrapping onClick so it fires only while enabled holds. Before drawing, the function merges the
 * caller's changed bits with its own comparisons, one three-bit slot per parameter. It then runs
 * or skips the body depending on whether anything differs or a rerun is forced. Default values and
 * cached lambdas are resolved inside the body, and the closing restart block lets the runtime
 * recompose just this control with the arguments it last saw.
 */
package ru.obsavel.android.tv.ui.components;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SkipPreviousKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.Nullable;

public final class PreviousButtonKt {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void PreviousButton(final boolean active, @Nullable Modifier modifier, boolean enabled, @Nullable Function0<Unit> onInteraction, @Nullable Function0<Unit> onClick, @Nullable Composer composer, final int changed, final int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(1857952199);
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(active) ? 4 : 2) | changed;
        }
        int modifierDefault = defaults & 2;
        // Bit 1 of defaults means modifier was omitted. Writing 48 sets both bits of its slot,
        // which marks it static, so it never by itself causes the body to run.
        if (modifierDefault != 0) {
            dirty |= 48;
        } else if ((changed & 48) == 0) {
            dirty |= restartComposer.changed(modifier) ? 32 : 16;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            dirty |= 384;
        } else if ((changed & 384) == 0) {
            dirty |= restartComposer.changed(enabled) ? 256 : 128;
        }
        int onInteractionDefault = defaults & 8;
        if (onInteractionDefault != 0) {
            dirty |= 3072;
        } else if ((changed & 3072) == 0) {
            dirty |= restartComposer.changedInstance(onInteraction) ? 2048 : 1024;
        }
        int onClickDefault = defaults & 16;
        if (onClickDefault != 0) {
            dirty |= 24576;
        } else if ((changed & 24576) == 0) {
            dirty |= restartComposer.changedInstance(onClick) ? 16384 : 8192;
        }
        // Each slot's low bit (2, 16, 128, 1024, 8192) is set only for same or static, and
        // together those bits total 9362. If they all are set and bit 0 is clear, the test fails
        // and the body is skipped. For example, enabled changing gives 256 in its slot, which
        // leaves bit 7 clear.
        if (restartComposer.shouldExecute((dirty & 9363) != 9362, dirty & 1)) {
            if (modifierDefault != 0) {
                modifier = Modifier.Companion;
            }
            if (enabledDefault != 0) {
                enabled = true;
            }
            if (onInteractionDefault != 0) {
                Object rememberedValue = restartComposer.rememberedValue();
                if (rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<Unit>) () -> Unit.INSTANCE;
                    restartComposer.updateRememberedValue(rememberedValue);
                }
                onInteraction = (Function0<Unit>) rememberedValue;
            }
            // The omitted onClick becomes a remembered no-op. Because this read follows the
            // onInteraction read, the two slots stay in a fixed order.
            if (onClickDefault != 0) {
                Object rememberedValue2 = restartComposer.rememberedValue();
                if (rememberedValue2 == Composer.Companion.getEmpty()) {
                    rememberedValue2 = (Function0<Unit>) () -> Unit.INSTANCE;
                    restartComposer.updateRememberedValue(rememberedValue2);
                }
                onClick = (Function0<Unit>) rememberedValue2;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1857952199, dirty, -1, "ru.obsavel.android.tv.ui.components.PreviousButton (PreviousButton.kt:14)");
            }
            ImageVector skipPrevious = SkipPreviousKt.getSkipPrevious(Icons.INSTANCE.getDefault());
            // The click handler is rebuilt only when enabled or onClick changed
            boolean clickInputsChanged = (dirty & 896) == 256 | (dirty & 57344) == 16384;
            Object clickHandler = restartComposer.rememberedValue();
            if (clickInputsChanged || clickHandler == Composer.Companion.getEmpty()) {
                final boolean clickEnabled = enabled;
                final Function0<Unit> clickAction = onClick;
                // Without this check, a disabled button would still run the action passed in.
                clickHandler = (Function0<Unit>) () -> {
                    if (clickEnabled) {
                        clickAction.invoke();
                    }
                    return Unit.INSTANCE;
                };
                restartComposer.updateRememberedValue(clickHandler);
            }
            // Active's flags pass through unchanged and the fourth argument is flagged static.
            // Modifier and onInteraction are shifted into their slots in the callee, while the
            // icon and handler are left for the callee to compare.
            VideoPlayerControlsIconKt.VideoPlayerControlsIcon(active, skipPrevious, modifier, null, false, onInteraction, (Function0) clickHandler, restartComposer, (dirty & 14) | 3072 | ((dirty << 3) & 896) | ((dirty << 6) & 458752), 16);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing differs, so the earlier output of this group is kept.
            restartComposer.skipToGroupEnd();
        }
        // These hold the values after defaults were filled in, since the parameters were
        // reassigned above. The original defaults mask still travels with them.
        final Modifier scopeModifier = modifier;
        final boolean scopeEnabled = enabled;
        final Function0<Unit> scopeOnInteraction = onInteraction;
        final Function0<Unit> scopeOnClick = onClick;
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope((Function2<Composer, Integer, Unit>) (nextComposer, force) -> {
                // updateChangedFlags on changed | 1 keeps the force bit set, so the restarted call
                // runs its body instead of skipping.
                PreviousButtonKt.PreviousButton(active, scopeModifier, scopeEnabled, scopeOnInteraction, scopeOnClick, nextComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                return Unit.INSTANCE;
            });
        }
    }
}
