/*
 * Holds two shared composable lambdas for the movie collection screen. One draws a carousel
 * shimmer and ignores its Boolean argument. The other renders a hero card from a MovieUiModel and
 * its focus state. Each is wrapped once in a static ComposableLambdaImpl and returned by a getter,
 * so every caller gets the same instance.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$MovieCollectionFragmentKt {
    @NotNull
    public static final ComposableSingletons$MovieCollectionFragmentKt INSTANCE = new ComposableSingletons$MovieCollectionFragmentKt();
    @NotNull
    public static Function3<Boolean, Composer, Integer, Unit> lambda$1279533033 = (Function3<Boolean, Composer, Integer, Unit>) (Function3) new ComposableLambdaImpl(1279533033, false, (Function3<Boolean, Composer, Integer, Unit>) ComposableSingletons$MovieCollectionFragmentKt::carouselShimmerContent);
    @NotNull
    public static Function4<MovieUiModel, Boolean, Composer, Integer, Unit> _lambda$_1451634375 = (Function4<MovieUiModel, Boolean, Composer, Integer, Unit>) (Function4) new ComposableLambdaImpl(-1451634375, false, (Function4<MovieUiModel, Boolean, Composer, Integer, Unit>) ComposableSingletons$MovieCollectionFragmentKt::heroMovieCardContent);

    public ComposableSingletons$MovieCollectionFragmentKt() {
    }

    @NotNull
    public final Function3<Boolean, Composer, Integer, Unit> getLambda$1279533033$tv_googletvRelease() {
        return lambda$1279533033;
    }

    private static Unit carouselShimmerContent(boolean value, Composer composer, int changed) {
        // Skipping is possible only when changed & 17 equals 16, meaning bit 4 is set and bit 0 is
        // clear. For example, 17 gives 17, which is not 16, so the shimmer runs.
        if (!composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1279533033, changed, -1, "ru.obsavel.android.tv.ui.fragment.moviecollection.ComposableSingletons$MovieCollectionFragmentKt.lambda$1279533033.<anonymous> (MovieCollectionFragment.kt:474)");
            }
            // Default mask 1 tells CarouselShimmer to use its default for the first parameter in
            // place of the null passed here.
            MovieCollectionShimmerKt.CarouselShimmer(null, composer, 0, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

    @NotNull
    public final Function4<MovieUiModel, Boolean, Composer, Integer, Unit> getLambda$_1451634375$tv_googletvRelease() {
        return _lambda$_1451634375;
    }

    private static Unit heroMovieCardContent(MovieUiModel movieUiModel, boolean isFocused, Composer composer, int changed) {
        int dirty;
        // Bits 1-2 describe movieUiModel. If they are 0, the composer compares the model and sets
        // 4 when it changed or 2 when it did not. Bits 4-5 do the same for isFocused, using 32 or
        // 16.
        if ((changed & 6) == 0) {
            dirty = changed | (composer.changed(movieUiModel) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            dirty |= composer.changed(isFocused) ? 32 : 16;
        }
        // Skipping needs dirty & 147 to equal 146. For example, 128|2|16 = 146 may skip, while a
        // changed model gives 128|4|16 = 148, which masks to 144 and runs.
        if (!composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1451634375, dirty, -1, "ru.obsavel.android.tv.ui.fragment.moviecollection.ComposableSingletons$MovieCollectionFragmentKt.lambda$-1451634375.<anonymous> (MovieCollectionFragment.kt:477)");
            }
            // Shifting by 9 moves the isFocused bits to 13-15, the fifth argument's slot. The mask
            // 57344 keeps only those bits, and the final 8 marks the fourth argument as defaulted.
            int shifted = dirty << 9;
            MovieCollectionCardsKt.HeroMovieCard(movieUiModel.promo, movieUiModel.name, movieUiModel.minAge, null, isFocused, composer, 57344 & shifted, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
