/*
 * Marks a view as ready for benchmarking by swapping its id once any of the given content cards
 * appears inside it. The view gets newId at once, and on API 29 and up an async trace section
 * opens. A global layout listener checks for the card ids after each layout pass. On the first
 * match it gives the view readyId, ends the trace section and removes itself.
 */
package ru.obsavel.android.tv.ui.util;

import android.os.Build;
import android.os.Trace;
import android.view.View;
import android.view.ViewTreeObserver;

import org.jetbrains.annotations.NotNull;

/**
 * Extension function to ensure UI is ready before benchmarking
 * This function uses the content card IDs provided
 */
public final class BenchmarkExtensionsKt {

    public static final void setupBenchmarkReadiness(@NotNull final View view, final int newId, final int readyId, @NotNull final int[] firstContentCardIds) {
        // Until a card is found the view answers to newId, so a lookup by readyId finds nothing.
        view.setId(newId);
        final String traceName = view.getResources().getResourceEntryName(readyId);
        // endAsyncSection must get this same cookie and name to close the section opened here.
        final int cookie = System.identityHashCode(view);
        final boolean traceEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (traceEnabled) {
            Trace.beginAsyncSection(traceName, cookie);
        }
        ViewTreeObserver.OnGlobalLayoutListener listener = (new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] ids = firstContentCardIds;
                int count = ids.length;

                // Ids are tried in order and the first one found ends the wait. If none is found
                // the listener stays for the next layout, and an empty array never marks the view
                // ready.
                for(int index = 0; index < count; ++index) {
                    int contentCardId = ids[index];
                    if (view.findViewById(contentCardId) != null) {
                        view.setId(readyId);
                        if (traceEnabled) {
                            Trace.endAsyncSection(traceName, cookie);
                        }

                        if (view.getViewTreeObserver().isAlive()) {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                        return;
                    }
                }

            }
        });
        view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public static void setupBenchmarkReadiness(@NotNull View view, int newId, int readyId, int contentCardId) {
        // Single-id form; wraps contentCardId in a one-element array.
        setupBenchmarkReadiness(view, newId, readyId, new int[]{contentCardId});
    }
}
