/*
 * Builds a TvProgramFocusState and keeps it across recompositions. The state holds a
 * FocusRequester for each day index from 0 up to totalDays minus 1, one more FocusRequester, and a
 * starting index. The state is rebuilt only when totalDays or initialIndex differ from the
 * previous composition, or when nothing has been stored yet. Otherwise the same instance and the
 * same requesters come back, so focus targets stay stable while the arguments stay the same.
 */
package ru.obsavel.android.tv.ui.fragment.tvprogram;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.focus.FocusRequester;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.MapsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TvProgramFocusStateKt {
    @NotNull
    @Composable
    public static final TvProgramFocusState rememberTvProgramFocusState(int totalDays, int initialIndex, @Nullable Composer composer, int $changed, int $default) {
        // When bit 2 of $default is set, the caller omitted initialIndex, so it starts at 1.
        if (($default & 2) != 0) {
            initialIndex = 1;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(602310592, $changed, -1, "ru.obsavel.android.tv.ui.fragment.tvprogram.rememberTvProgramFocusState (TvProgramFocusState.kt:97)");
        }
        // Non-short-circuit "|" so both arguments are always registered with the composer
        boolean invalid = (((($changed & 14) ^ 6) > 4 && composer.changed(totalDays)) || ($changed & 6) == 4)
                | (((($changed & 112) ^ 48) > 32 && composer.changed(initialIndex)) || ($changed & 48) == 32);
        Object objRememberedValue = composer.rememberedValue();
        // invalid is true when either argument differs from the last composition. composer.changed
        // makes that comparison unless the $changed bits already settle it.
        if (invalid || objRememberedValue == Composer.Companion.getEmpty()) {
            // One focus requester per day index
            IntRange days = RangesKt.until(0, totalDays);
            // IntRange is not a Collection, so the size hint falls back to the default 10 rather
            // than totalDays. A totalDays of 0 or less gives an empty range and an empty map.
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(days, 10));
            // LinkedHashMap keeps insertion order, so iterating the map visits days in ascending
            // order; for example, totalDays 3 gives keys 0, 1 and 2.
            Map mapTabRefs = new LinkedHashMap(capacity < 16 ? 16 : capacity);
            IntIterator it = days.iterator();
            while (it.hasNext()) {
                int day = it.nextInt();
                mapTabRefs.put(day, new FocusRequester());
            }
            // The second FocusRequester is not tied to any day. initialIndex is stored as given,
            // with no check against totalDays.
            objRememberedValue = new TvProgramFocusState(mapTabRefs, new FocusRequester(), initialIndex);
            // Storing the new object lets later compositions return it until an argument changes.
            composer.updateRememberedValue(objRememberedValue);
        }
        TvProgramFocusState state = (TvProgramFocusState) objRememberedValue;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return state;
    }
}
