/*
 * Holds composable helpers for profile content. rememberPaddedBringIntoViewSpec turns a dp padding
 * into pixels with LocalDensity and caches a BringIntoViewSpec that scrolls a list just enough to
 * keep the focused item clear of that margin on each side; LazyRowScaffold provides it around its
 * row. rememberContentTabLoading and rememberContentTabEmpty pick the projects or movies flag for
 * the given sub-tab and cache the answer until the tab or either flag changes.
 */
package ru.obsavel.android.tv.ui.activity.profile.content;

import androidx.compose.foundation.gestures.BringIntoViewSpec;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.CompositionLocalsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.obsavel.android.tv.ui.activity.profile.ContentSubTab;

import yads.av$$ExternalSyntheticBUOutline0;

public final class ProfileContentHelpersKt {
    public static final float ProfileFocusScale = 1.08F;

    @Composable
    @NotNull
    public static final BringIntoViewSpec rememberPaddedBringIntoViewSpec_8Feqmps(float horizontalPadding,
            @Nullable Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(737458001, $changed, -1,
                    "ru.obsavel.android.tv.ui.activity.profile.content.rememberPaddedBringIntoViewSpec (ProfileContentHelpers.kt:14)");
        }
        // The pixel margin depends on density; for example, 40 dp at density 2.0 gives 80 px.
        float paddingPx = $composer.consume(CompositionLocalsKt.getLocalDensity()).toPx_0680j_4(horizontalPadding);
        // The spec is keyed on the pixel value, so a density change rebuilds it even when the dp
        // padding stays the same.
        boolean changed = $composer.changed(paddingPx);
        Object spec = $composer.rememberedValue();
        if (changed || spec == Composer.Companion.getEmpty()) {
            spec = new BringIntoViewSpec() {
                // Scrolls only when the item leaves the area inside the padding on either side.
                @Override
                public float calculateScrollDistance(float offset, float size, float containerSize) {
                    // With containerSize 1000 and paddingPx 80: offset 950 and size 200 give end
                    // 1150 and visibleEnd 920, so it scrolls 230 forward; offset 30 scrolls -50
                    // back; an item fully inside 80..920 scrolls 0.
                    float end = size + offset;
                    float visibleEnd = containerSize - paddingPx;
                    if (offset >= paddingPx && end <= visibleEnd) {
                        return 0.0F;
                    }
                    // When the item starts inside the leading margin, its start is aligned to
                    // paddingPx even if its end also overflows, so a wide item keeps its start
                    // visible.
                    if (offset < paddingPx) {
                        return offset - paddingPx;
                    }
                    // An item wider than the inner area that starts inside it gets its end aligned
                    // instead; for example, offset 100 and size 900 scroll 80, and its start lands
                    // at 20, inside the margin.
                    return end - visibleEnd;
                }
            };
            $composer.updateRememberedValue(spec);
        }
        BringIntoViewSpec result = (BringIntoViewSpec) spec;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return result;
    }

    @Composable
    public static final boolean rememberContentTabLoading(@NotNull ContentSubTab tab, boolean projectsLoading,
            boolean moviesLoading, @Nullable Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(9513437, $changed, -1,
                    "ru.obsavel.android.tv.ui.activity.profile.content.rememberContentTabLoading (ProfileContentHelpers.kt:41)");
        }
        // Each input counts as changed either from the caller's flag or, when that flag is
        // uncertain, from the composer. The tab is compared by ordinal, and the non-short-circuit
        // | makes all three checks run every time.
        boolean invalid = ((($changed & 0xe) ^ 6) > 4 && $composer.changed(tab.ordinal()) || ($changed & 6) == 4)
                | ((($changed & 0x70) ^ 0x30) > 32 && $composer.changed(projectsLoading) || ($changed & 0x30) == 32)
                | ((($changed & 0x380) ^ 0x180) > 256 && $composer.changed(moviesLoading)
                        || ($changed & 0x180) == 256);
        Object value = $composer.rememberedValue();
        if (invalid || value == Composer.Companion.getEmpty()) {
            boolean loading;
            // Only PROJECTS and MOVIES yield a flag; any other tab calls
            // av$$ExternalSyntheticBUOutline0.m() and returns false without storing a value.
            switch (tab) {
                case PROJECTS:
                    loading = projectsLoading;
                    break;
                case MOVIES:
                    loading = moviesLoading;
                    break;
                default:
                    av$$ExternalSyntheticBUOutline0.m();
                    return false;
            }
            // Stored boxed, then unboxed below on both the fresh and the cached path.
            value = loading;
            $composer.updateRememberedValue(value);
        }
        boolean result = (Boolean) value;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return result;
    }

    @Composable
    public static final boolean rememberContentTabEmpty(@NotNull ContentSubTab tab, boolean projectsEmpty,
            boolean moviesEmpty, @Nullable Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-712014610, $changed, -1,
                    "ru.obsavel.android.tv.ui.activity.profile.content.rememberContentTabEmpty (ProfileContentHelpers.kt:53)");
        }
        // Same invalidation as in rememberContentTabLoading, applied to the two empty flags.
        boolean invalid = ((($changed & 0xe) ^ 6) > 4 && $composer.changed(tab.ordinal()) || ($changed & 6) == 4)
                | ((($changed & 0x70) ^ 0x30) > 32 && $composer.changed(projectsEmpty) || ($changed & 0x30) == 32)
                | ((($changed & 0x380) ^ 0x180) > 256 && $composer.changed(moviesEmpty)
                        || ($changed & 0x180) == 256);
        Object value = $composer.rememberedValue();
        if (invalid || value == Composer.Companion.getEmpty()) {
            boolean empty;
            // Same tab mapping as for loading: other tabs return false and nothing is cached.
            switch (tab) {
                case PROJECTS:
                    empty = projectsEmpty;
                    break;
                case MOVIES:
                    empty = moviesEmpty;
                    break;
                default:
                    av$$ExternalSyntheticBUOutline0.m();
                    return false;
            }
            value = empty;
            $composer.updateRememberedValue(value);
        }
        boolean result = (Boolean) value;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return result;
    }
}
