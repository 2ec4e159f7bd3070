/*
 * Builds a horizontally scrolling lazy row and hands it to RowContentScaffold, along with the
 * loading, empty and error flags, focus requesters, focus keys, modifier and the three fallback
 * slots, all passed unchanged. The row reaches RowContentScaffold as a composable lambda that runs
 * two nested layers. First, paddedLazyRow provides a bring-into-view spec built from the
 * horizontal padding. Then lazyRow draws the LazyRow under it, using that same padding as content
 * padding. Each layer checks the composer's change flags and skips its body when nothing changed,
 * and the top function registers a restart that calls it again with the same arguments.
 */
package ru.obsavel.android.tv.ui.activity.profile.content;

import androidx.compose.foundation.gestures.BringIntoViewSpec;
import androidx.compose.foundation.gestures.BringIntoViewSpec_androidKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.PaddingValuesImpl;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableInferredTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.tv.ui.util.FocusRestorationState;
import ru.obsavel.android.tv.ui.util.ModifierUtilsKt;

public final class LazyRowScaffoldKt {
    /**
     * Horizontal padding in dp, used when the caller leaves horizontalPadding unset (bit 0x400 of
     * $default); it feeds both the side content padding and the bring-into-view margin.
     */
    public static final float DefaultHorizontalPadding;

    static {
        DefaultHorizontalPadding = 40.0F;
    }

    // Horizontal row of items; pressing up moves focus to the given requester.
    private static Unit lazyRow(FocusRequester upFocusRequester, PaddingValues contentPadding,
            Function1<? super LazyListScope, Unit> content, Composer $composer, int $changed) {
        // The body runs unless the change flags report nothing new and the composer allows
        // skipping; in that case skipToGroupEnd keeps what was composed last time.
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1409515168, $changed, -1,
                        "ru.obsavel.android.tv.ui.activity.profile.content.LazyRowScaffold.<anonymous>.<anonymous> (LazyRowScaffold.kt:69)");
            }
            // Up navigation is bound to the requester passed in, and LazyRowScaffold supplies
            // backButtonFocusRequester here, not tabFocusRequester.
            Modifier rowModifier = ModifierUtilsKt.handleUpToTab(Modifier.Companion, upFocusRequester);
            // Items sit 16 dp apart.
            Arrangement.HorizontalOrVertical spacing = Arrangement.INSTANCE.spacedBy_0680j_4(16.0F);
            // The list-content lambda is cached in the composer and rebuilt only on first
            // composition or when the content instance changes, so LazyRow gets the same lambda
            // object while content stays the same.
            boolean changed = $composer.changed(content);
            Object listContent = $composer.rememberedValue();
            if (changed || listContent == Composer.Companion.getEmpty()) {
                listContent = (Function1<LazyListScope, Unit>) scope -> {
                    content.invoke(scope);
                    return Unit.INSTANCE;
                };
                $composer.updateRememberedValue(listContent);
            }
            // Only the modifier, content padding, horizontal arrangement and content are given;
            // the other LazyRow parameters keep their defaults.
            LazyDslKt.LazyRow(rowModifier, null, contentPadding, false, spacing, null, null, false, null,
                    (Function1) listContent, $composer, 24576, 490);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    // Provides a bring-into-view spec that keeps focused items clear of the horizontal padding.
    private static Unit paddedLazyRow(float horizontalPadding, FocusRequester upFocusRequester,
            PaddingValues contentPadding, Function1<? super LazyListScope, Unit> content, Composer $composer,
            int $changed) {
        if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1746293600, $changed, -1,
                        "ru.obsavel.android.tv.ui.activity.profile.content.LazyRowScaffold.<anonymous> (LazyRowScaffold.kt:67)");
            }
            // Scrolling to a focused child goes through this spec, whose margin is
            // horizontalPadding converted to pixels.
            BringIntoViewSpec spec = ProfileContentHelpersKt.rememberPaddedBringIntoViewSpec_8Feqmps(horizontalPadding,
                    $composer, 0);
            // The spec is provided through LocalBringIntoViewSpec around lazyRow, so the LazyRow
            // inside uses it when bringing a focused item into view; the lambda's key matches the
            // trace key in lazyRow.
            CompositionLocalKt.CompositionLocalProvider(BringIntoViewSpec_androidKt.getLocalBringIntoViewSpec()
                    .defaultProvidedValue$runtime(spec),
                    (Function2) ComposableLambdaKt.rememberComposableLambda(-1409515168, true,
                    (Function2<Composer, Integer, Unit>) (innerComposer, innerChanged) -> lazyRow(upFocusRequester,
                    contentPadding, content, innerComposer, innerChanged), $composer, 54), $composer,
                    ProvidedValue.$stable | 0x30);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableInferredTarget(scheme = "[androidx.compose.ui.UiComposable[androidx.compose.ui.UiComposable][androidx.compose.ui.UiComposable][androidx.compose.ui.UiComposable]]")
    public static final void LazyRowScaffold_tpvImbo(boolean isLoading, boolean isEmpty, boolean showFullScreenError,
            @NotNull FocusRestorationState<String> rowFocusState, @NotNull FocusRequester tabFocusRequester,
            @NotNull FocusRequester firstItemFocusRequester, @NotNull FocusRequester backButtonFocusRequester,
            @NotNull String firstItemKey, @NotNull String loadingFocusKey, @NotNull String errorFocusKey,
            float horizontalPadding, @Nullable Modifier modifier, boolean allowDownImeAfterDelay,
            @NotNull Function2<? super Composer, ? super Integer, Unit> loadingContent,
            @NotNull Function2<? super Composer, ? super Integer, Unit> errorContent,
            @NotNull Function2<? super Composer, ? super Integer, Unit> emptyContent,
            @NotNull Function1<? super LazyListScope, Unit> content, @Nullable Composer $composer, int $changed,
            int $changed1, int $default) {
        // Each parameter has a three-bit slot in these masks. A slot the caller left at zero is
        // filled by asking the composer, with the higher value meaning changed; for example,
        // isLoading gets 4 if changed and 2 if not.
        int dirty = $changed;
        int dirty1 = $changed1;
        Composer composer = $composer.startRestartGroup(-1422846946);
        if (($changed & 6) == 0) {
            dirty = (composer.changed(isLoading) ? 4 : 2) | $changed;
        }
        if (($changed & 0x30) == 0) {
            dirty |= composer.changed(isEmpty) ? 32 : 16;
        }
        if (($changed & 0x180) == 0) {
            dirty |= composer.changed(showFullScreenError) ? 256 : 128;
        }
        if (($changed & 0xc00) == 0) {
            dirty |= composer.changed(rowFocusState) ? 2048 : 1024;
        }
        if (($changed & 0x6000) == 0) {
            dirty |= composer.changed(tabFocusRequester) ? 16384 : 8192;
        }
        if (($changed & 0x30000) == 0) {
            dirty |= composer.changed(firstItemFocusRequester) ? 131072 : 65536;
        }
        if (($changed & 0x180000) == 0) {
            dirty |= composer.changed(backButtonFocusRequester) ? 1048576 : 524288;
        }
        if (($changed & 0xc00000) == 0) {
            dirty |= composer.changed(firstItemKey) ? 8388608 : 4194304;
        }
        if (($changed & 0x6000000) == 0) {
            dirty |= composer.changed(loadingFocusKey) ? 67108864 : 33554432;
        }
        if (($changed & 0x30000000) == 0) {
            dirty |= composer.changed(errorFocusKey) ? 536870912 : 268435456;
        }
        // A parameter taken from its default gets the full slot value, so the composer is not
        // asked about it.
        int paddingDefault = $default & 0x400;
        if (paddingDefault != 0) {
            dirty1 = $changed1 | 6;
        } else if (($changed1 & 6) == 0) {
            dirty1 = $changed1 | (composer.changed(horizontalPadding) ? 4 : 2);
        }
        int modifierDefault = $default & 0x800;
        if (modifierDefault != 0) {
            dirty1 |= 0x30;
        } else if (($changed1 & 0x30) == 0) {
            dirty1 |= composer.changed(modifier) ? 32 : 16;
        }
        int allowDownDefault = $default & 0x1000;
        if (allowDownDefault != 0) {
            dirty1 |= 0x180;
        } else if (($changed1 & 0x180) == 0) {
            dirty1 |= composer.changed(allowDownImeAfterDelay) ? 256 : 128;
        }
        // Composable lambdas and the list content are compared by instance rather than by
        // equality.
        if (($changed1 & 0xc00) == 0) {
            dirty1 |= composer.changedInstance(loadingContent) ? 2048 : 1024;
        }
        if (($changed1 & 0x6000) == 0) {
            dirty1 |= composer.changedInstance(errorContent) ? 16384 : 8192;
        }
        if (($changed1 & 0x30000) == 0) {
            dirty1 |= composer.changedInstance(emptyContent) ? 131072 : 65536;
        }
        if (($changed1 & 0x180000) == 0) {
            dirty1 |= composer.changedInstance(content) ? 1048576 : 524288;
        }
        Modifier resolvedModifier;
        // The body is skipped only when every slot in both masks shows the unchanged pattern and
        // the composer permits skipping; a single changed parameter re-runs the whole body.
        if (composer.shouldExecute((dirty & 0x12492493) != 306783378 || (0x92493 & dirty1) != 599186, dirty & 1)) {
            // Defaults are filled in only on this path: 40 dp padding, the empty Modifier and
            // allowDownImeAfterDelay false.
            if (paddingDefault != 0) {
                horizontalPadding = DefaultHorizontalPadding;
            }
            if (modifierDefault != 0) {
                resolvedModifier = Modifier.Companion;
            } else {
                resolvedModifier = modifier;
            }
            if (allowDownDefault != 0) {
                allowDownImeAfterDelay = false;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1422846946, dirty, dirty1,
                        "ru.obsavel.android.tv.ui.activity.profile.content.LazyRowScaffold (LazyRowScaffold.kt:42)");
            }
            // Content padding is horizontalPadding on both sides, 4 dp on top and 8 or 24 dp at
            // the bottom; with all defaults that gives 40, 4, 40, 24.
            float bottomPadding = allowDownImeAfterDelay ? 8.0F : 24.0F;
            PaddingValues contentPadding = new PaddingValuesImpl(horizontalPadding, 4.0F, horizontalPadding,
                    bottomPadding);
            // Copies into a final local so the remembered lambda can capture the resolved padding.
            float padding = horizontalPadding;
            // The row lambda is remembered under a fixed key and passed as RowContentScaffold's
            // row slot; content reaches RowContentScaffold only through this lambda, never on its
            // own.
            ComposableLambda rowContent = ComposableLambdaKt.rememberComposableLambda(-1746293600, true,
                    (Function2<Composer, Integer, Unit>) (innerComposer, innerChanged) -> paddedLazyRow(padding,
                    backButtonFocusRequester, contentPadding, content, innerComposer, innerChanged), composer, 54);
            // horizontalPadding is not forwarded, so shifting dirty1 right by three lines up the
            // modifier, allowDownImeAfterDelay and the three fallback slots with
            // RowContentScaffold's second mask. The row lambda's slot gets the fixed value 0x30000
            // instead of content's flags, and dirty drops its lowest bit.
            int shifted = dirty1 >> 3;
            RowContentScaffoldKt.RowContentScaffold(isLoading, isEmpty, showFullScreenError, rowFocusState,
                    tabFocusRequester, firstItemFocusRequester, backButtonFocusRequester, firstItemKey,
                    loadingFocusKey, errorFocusKey, resolvedModifier, allowDownImeAfterDelay, loadingContent,
                    errorContent, emptyContent, (Function2) rowContent, composer, dirty & 0x7ffffffe,
                    shifted & 0xe | 0x30000 | shifted & 0x70 | shifted & 0x380 | shifted & 0x1c00 | shifted & 0xe000, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
            // When skipped, the modifier is kept as passed so the restart lambda below still has a
            // value.
            resolvedModifier = modifier;
        }
        // endRestartGroup returns a scope only when this call can be recomposed on its own; the
        // lambda set on it calls the function again with the same arguments and the lowest bit of
        // $changed set.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart captures the values after default substitution but also passes $default
            // unchanged, so defaulted parameters are substituted again on that call.
            float finalPadding = horizontalPadding;
            Modifier finalModifier = resolvedModifier;
            boolean finalAllowDown = allowDownImeAfterDelay;
            scope.updateScope((Function2<Composer, Integer, Unit>) (innerComposer, innerChanged) -> {
                LazyRowScaffold_tpvImbo(isLoading, isEmpty, showFullScreenError, rowFocusState, tabFocusRequester,
                        firstItemFocusRequester, backButtonFocusRequester, firstItemKey, loadingFocusKey,
                        errorFocusKey, finalPadding, finalModifier, finalAllowDown, loadingContent, errorContent,
                        emptyContent, content, innerComposer, RecomposeScopeImplKt.updateChangedFlags($changed | 1),
                        RecomposeScopeImplKt.updateChangedFlags($changed1), $default);
                return Unit.INSTANCE;
            });
        }
    }
}
