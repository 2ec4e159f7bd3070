/*
 * Overrides inject() in BrowseFragmentMainAdapterProvider without calling super, so NewsFragment's
 * members come only through NewsFragment_GeneratedInjector, guarded by this class's own injected
 * flag, set before the cast.
 */
package ru.obsavel.android.tv.ui.fragment.news;

import dagger.hilt.internal.UnsafeCasts;

import ru.obsavel.android.tv.ui.fragment.BrowseFragmentMainAdapterProvider;

/**
 * Hilt base for NewsFragment, whose base class BrowseFragmentMainAdapterProvider owns the component
 * manager and calls inject() on attach; this one injects NewsFragment once.
 */
public abstract class Hilt_NewsFragment extends BrowseFragmentMainAdapterProvider {
  public boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((NewsFragment_GeneratedInjector) generatedComponent()).injectNewsFragment(UnsafeCasts.<NewsFragment>unsafeCast(this));
    }
  }
}
