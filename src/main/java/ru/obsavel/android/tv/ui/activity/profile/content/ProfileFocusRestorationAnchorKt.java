/*
 * Chooses a focus-restoration key for a profile screen and passes it to
 * FocusRestorationKt.FocusRestorationAnchor, along with the restoration state, both focus
 * requesters and the modifier. It follows the Compose calling convention: $changed and $changed1
 * carry per-argument change bits, $default marks omitted optional arguments, and a restart lambda
 * lets the runtime re-run this function on its own.
 */
package ru.obsavel.android.tv.ui.activity.profile.content;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.tv.ui.util.FocusRestorationKt;
import ru.obsavel.android.tv.ui.util.FocusRestorationState;

public final class ProfileFocusRestorationAnchorKt {

    /**
     * If several flags are true, the earliest in the checked order wins: selectFirst false with
     * selectSecond and selectThird true yields thirdValue. With no flag set and defaultValue
     * omitted, the key is null.
     */
    @Composable
    public static final void ProfileFocusRestorationAnchor(boolean selectFirst, boolean selectSecond, boolean selectThird,
            @NotNull FocusRestorationState<String> restorationState, @NotNull FocusRequester focusRequester,
            @NotNull FocusRequester fallbackFocusRequester, @NotNull String firstValue, @NotNull String secondValue,
            @NotNull String thirdValue, @Nullable String defaultValue, @Nullable Modifier modifier,
            @Nullable Composer $composer, int $changed, int $changed1, int $default) {
        int dirty = $changed;
        Composer composer = $composer.startRestartGroup(201689251);
        // Each argument owns a 3-bit slot in $changed, starting at bit 1. If the caller left a
        // slot blank, the composer compares the argument with its previous value and writes 4 for
        // different or 2 for same, shifted into that slot; for selectSecond's slot at bit 4 that
        // is 32 or 16.
        if (($changed & 6) == 0) {
            dirty |= composer.changed(selectFirst) ? 4 : 2;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.changed(selectSecond) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            dirty |= composer.changed(selectThird) ? 256 : 128;
        }
        if (($changed & 0xc00) == 0) {
            dirty |= composer.changed(restorationState) ? 2048 : 1024;
        }
        if (($changed & 0x6000) == 0) {
            dirty |= composer.changed(focusRequester) ? 16384 : 8192;
        }
        if (($changed & 0x30000) == 0) {
            dirty |= composer.changed(fallbackFocusRequester) ? 131072 : 65536;
        }
        if (($changed & 0x180000) == 0) {
            dirty |= composer.changed(firstValue) ? 1048576 : 524288;
        }
        if (($changed & 0xc00000) == 0) {
            dirty |= composer.changed(secondValue) ? 8388608 : 4194304;
        }
        if (($changed & 0x6000000) == 0) {
            dirty |= composer.changed(thirdValue) ? 67108864 : 33554432;
        }
        int defaultValueDefault = $default & 0x200;
        // Bit 9 of $default means defaultValue was omitted, and its slot then gets both bits set,
        // which the skip check counts as unchanged.
        if (defaultValueDefault != 0) {
            dirty |= 0x30000000;
        } else if (($changed & 0x30000000) == 0) {
            dirty |= composer.changed(defaultValue) ? 536870912 : 268435456;
        }
        int modifierDefault = $default & 0x400;
        int dirty1;
        // Bit 10 of $default covers modifier, whose slot lives in $changed1 because $changed
        // already holds ten slots.
        if (modifierDefault != 0) {
            dirty1 = $changed1 | 6;
        } else if (($changed1 & 6) == 0) {
            dirty1 = $changed1 | (composer.changed(modifier) ? 4 : 2);
        } else {
            dirty1 = $changed1;
        }
        String resolvedDefaultValue;
        Modifier resolvedModifier;
        // The body is skipped only when every slot in dirty, plus the modifier slot in dirty1, has
        // its lower bit set and bit 0, the force flag, is clear. dirty & 1 passes that force flag
        // to shouldExecute as well.
        if (composer.shouldExecute((dirty & 0x12492493) != 306783378 || (dirty1 & 3) != 2, dirty & 1)) {
            // Omitted optional arguments are resolved only on this path: defaultValue becomes null
            // and modifier becomes the empty Modifier.Companion.
            if (defaultValueDefault != 0) {
                resolvedDefaultValue = null;
            } else {
                resolvedDefaultValue = defaultValue;
            }
            if (modifierDefault != 0) {
                resolvedModifier = Modifier.Companion;
            } else {
                resolvedModifier = modifier;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(201689251, dirty, dirty1,
                        "ru.obsavel.android.tv.ui.activity.profile.content.ProfileFocusRestorationAnchor (ProfileFocusRestorationAnchor.kt:21)");
            }
            // The restoration key is the selected value: first, then third, then second, else the default
            FocusRestorationKt.FocusRestorationAnchor(restorationState, focusRequester,
                    selectFirst ? firstValue : selectThird ? thirdValue : selectSecond ? secondValue : resolvedDefaultValue,
                    fallbackFocusRequester, null, resolvedModifier, composer,
                    dirty >> 9 & 0x7e | dirty >> 6 & 0x1c00 | dirty1 << 15 & 0x70000, 16);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // On a skip the caller's arguments are kept as they are, so the restart lambda still
            // has values to capture.
            composer.skipToGroupEnd();
            resolvedDefaultValue = defaultValue;
            resolvedModifier = modifier;
        }
        // endRestartGroup returns null when the runtime has no scope to restart; otherwise the
        // lambda below re-invokes this function.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            final String restartDefaultValue = resolvedDefaultValue;
            final Modifier restartModifier = resolvedModifier;
            Function2<Composer, Integer, Unit> restart = (restartComposer, ignored) -> {
                // Passing $changed | 1 sets the force bit so the re-run executes its body, and
                // passing the original $default makes omitted arguments resolve again.
                ProfileFocusRestorationAnchor(selectFirst, selectSecond, selectThird, restorationState, focusRequester,
                        fallbackFocusRequester, firstValue, secondValue, thirdValue, restartDefaultValue,
                        restartModifier, restartComposer, RecomposeScopeImplKt.updateChangedFlags($changed | 1),
                        RecomposeScopeImplKt.updateChangedFlags($changed1), $default);
                return Unit.INSTANCE;
            };
            scope.updateScope(restart);
        }
    }
}
