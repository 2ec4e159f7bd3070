/*
 * Composable helper that creates one ProfileFocusState per composition position and returns that
 * same instance on every recomposition. The state holds a FocusRequester for each ProfileTab, four
 * further requesters and a lazy list state. As a result, focus targets and scroll position persist
 * across recompositions.
 */
package ru.obsavel.android.tv.ui.activity.profile;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.focus.FocusRequester;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.collections.MapsKt__MapsJVMKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProfileFocusStateKt {
    @Composable
    @NotNull
    public static final ProfileFocusState rememberProfileFocusState(@Nullable Composer composer, int i) {
        Object objRememberedValue;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-978455619, i, -1, "ru.obsavel.android.tv.ui.activity.profile.rememberProfileFocusState (ProfileFocusState.kt:84)");
        }
        objRememberedValue = composer.rememberedValue();
        Composer.Companion companion = Composer.Companion;
        // Only the first composition at this position sees the Empty sentinel. The state is
        // therefore built once and stored through updateRememberedValue, and later passes just
        // cast the stored object back.
        if (objRememberedValue == companion.getEmpty()) {
            Iterable<ProfileTab> entries = ProfileTab.getEntries();
            // The capacity follows the standard library's rule: take the number of entries (or 10
            // if they are not a collection), divide by the 0.75 load factor and add one, then
            // raise the result to at least 16. For example, five tabs give 7, which becomes 16.
            int mapCapacity = MapsKt__MapsJVMKt.mapCapacity(CollectionsKt__IterablesKt.collectionSizeOrDefault(entries, 10));
            Map<ProfileTab, FocusRequester> linkedHashMap = new LinkedHashMap<>(mapCapacity < 16 ? 16 : mapCapacity);
            // The LinkedHashMap keeps tabs in enum declaration order, with exactly one new
            // requester per tab.
            for (ProfileTab tab : entries) {
                linkedHashMap.put(tab, new FocusRequester());
            }
            ProfileFocusState profileFocusState = new ProfileFocusState(linkedHashMap, new FocusRequester(), new FocusRequester(), new FocusRequester(), new FocusRequester(), new LazyListState(0, 0, 3, null));
            composer.updateRememberedValue(profileFocusState);
            objRememberedValue = profileFocusState;
        }
        ProfileFocusState profileFocusState2 = (ProfileFocusState) objRememberedValue;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return profileFocusState2;
    }
}
