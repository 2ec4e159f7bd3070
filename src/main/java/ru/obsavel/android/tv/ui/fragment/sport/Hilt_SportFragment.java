/*
 * Only inject() is overridden; generatedComponent() comes from BrowseFragmentMainAdapterProvider
 * and must be a component with SportFragment's injector, or the cast fails.
 */
package ru.obsavel.android.tv.ui.fragment.sport;

import dagger.hilt.internal.UnsafeCasts;

import ru.obsavel.android.tv.ui.fragment.BrowseFragmentMainAdapterProvider;

/**
 * Hilt base for SportFragment, whose base class BrowseFragmentMainAdapterProvider owns the
 * component manager and calls inject() on attach; this one injects SportFragment once.
 */
public abstract class Hilt_SportFragment extends BrowseFragmentMainAdapterProvider {
  public boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((SportFragment_GeneratedInjector) generatedComponent()).injectSportFragment(UnsafeCasts.<SportFragment>unsafeCast(this));
    }
  }
}
