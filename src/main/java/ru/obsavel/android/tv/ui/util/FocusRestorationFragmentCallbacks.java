/*
 * Fragment lifecycle callbacks that save and restore focus for fragments implementing
 * FocusRestorable, keyed by the string each one returns. On view creation, state for the key is
 * read from the saved bundle. Focus is then restored on resume and captured on pause, written to
 * the bundle on save, and cleared on destroy. Fragments without the interface, or with a null key,
 * are skipped at every step. Pause and resume handle only browse, vertical grid and search
 * fragments.
 */
package ru.obsavel.android.tv.ui.util;

import android.os.Bundle;
import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ObjectAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(
        parameters = 0
)
public final class FocusRestorationFragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    public static final int $stable = 8;

    @Override
    public void onFragmentPaused(@NotNull FragmentManager fm, @NotNull Fragment f) {
        // Each branch calls the saveCurrentFocus overload for that fragment type; a
        // FocusRestorable of any other type saves nothing here.
        FocusRestorable restorable = f instanceof FocusRestorable ? (FocusRestorable)f : null;
        if (restorable != null) {
            String key;
            key = restorable.getFocusRestorationKey();
            if (key != null) {
                if (f instanceof BrowseSupportFragment) {
                    LeanbackFocusRestorationKt.saveCurrentFocus((BrowseSupportFragment)f, key);
                } else if (f instanceof VerticalGridSupportFragment) {
                    LeanbackFocusRestorationKt.saveCurrentFocus((VerticalGridSupportFragment)f, key);
                } else if (f instanceof SearchSupportFragment) {
                    LeanbackFocusRestorationKt.saveCurrentFocus((SearchSupportFragment)f, key);
                }
            }

        }
    }

    @Override
    public void onFragmentResumed(@NotNull FragmentManager fm, @NotNull final Fragment f) {
        FocusRestorable restorable = f instanceof FocusRestorable ? (FocusRestorable)f : null;
        if (restorable != null) {
            String key = restorable.getFocusRestorationKey();
            if (key != null) {
                // Final copy of the key for the posted Runnable below.
                final String focusKey = key;
                // Search restores at once, browse waits for a posted task, and the grid goes
                // through restoreFocusWhenReady.
                if (f instanceof SearchSupportFragment) {
                    LeanbackFocusRestorationKt.restoreSearchFocus((SearchSupportFragment)f, key);
                } else if (f instanceof BrowseSupportFragment) {
                    View view = f.getView();
                    // Without a view, a browse fragment gets no restore on this resume.
                    if (view != null) {
                        // Wait for the rows to be laid out before restoring focus
                        view.post(new Runnable() {
                            public final void run() {
                                // The fragment may be removed before the posted task runs, so
                                // isAdded is checked before the cast and restore.
                                if (f.isAdded()) {
                                    BrowseSupportFragment browseFragment = (BrowseSupportFragment)f;
                                    ObjectAdapter adapter = browseFragment.getAdapter();
                                    int size;
                                    if (adapter != null) {
                                        size = adapter.size();
                                    } else {
                                        size = 0;
                                    }

                                    // A null adapter counts as size 0, so a browse fragment with
                                    // no rows gets no restore attempt.
                                    if (size > 0) {
                                        LeanbackFocusRestorationKt.restoreFocus(browseFragment, focusKey);
                                    }
                                }

                            }
                        });
                    }
                } else if (f instanceof VerticalGridSupportFragment) {
                    LeanbackFocusRestorationKt.restoreFocusWhenReady((VerticalGridSupportFragment)f, key);
                }
            }

        }
    }

    @Override
    public void onFragmentSaveInstanceState(@NotNull FragmentManager fm, @NotNull Fragment f, @NotNull Bundle outState) {
        FocusRestorable restorable = f instanceof FocusRestorable ? (FocusRestorable)f : null;
        if (restorable != null) {
            String key;
            key = restorable.getFocusRestorationKey();
            if (key != null) {
                // Writes the key's stored focus into outState, so onFragmentViewCreated can read
                // it back after the fragment is recreated.
                LeanbackFocusRestoration.Companion.get().saveToBundle(key, outState);
            }

        }
    }

    @Override
    public void onFragmentDestroyed(@NotNull FragmentManager fm, @NotNull Fragment f) {
        FocusRestorable restorable = f instanceof FocusRestorable ? (FocusRestorable)f : null;
        if (restorable != null) {
            String key;
            key = restorable.getFocusRestorationKey();
            if (key != null) {
                // The stored focus is dropped with the fragment, so a new fragment starts from the
                // bundle or nothing.
                LeanbackFocusRestoration.Companion.get().clear(key);
            }

        }
    }

    @Override
    public void onFragmentViewCreated(@NotNull FragmentManager fm, @NotNull Fragment f, @NotNull View v, @Nullable Bundle savedInstanceState) {
        FocusRestorable restorable = f instanceof FocusRestorable ? (FocusRestorable)f : null;
        if (restorable != null) {
            String key;
            key = restorable.getFocusRestorationKey();
            if (key != null) {
                // savedInstanceState is null on a first creation and is passed on unchanged.
                LeanbackFocusRestoration.Companion.get().restoreFromBundle(key, savedInstanceState);
            }

        }
    }

}
