/*
 * A concrete Leanback MainFragmentAdapter that wraps a given fragment page and adds nothing to the
 * base class, so a BrowseSupportFragment can host that page.
 */
package ru.obsavel.android.tv.ui.fragment;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class PageFragmentAdapterImpl<T extends Fragment> extends BrowseSupportFragment.MainFragmentAdapter<T> {
    public static final int $stable = 8;

    public PageFragmentAdapterImpl(@NotNull T page) {
        super(page);
    }
}
