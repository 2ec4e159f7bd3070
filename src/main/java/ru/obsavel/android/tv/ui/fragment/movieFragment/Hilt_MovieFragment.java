/*
 * Overrides the base's inject() without calling super, so MovieFragment's members are filled
 * through MovieFragment_GeneratedInjector from the base's component, and the guard is this class's
 * own injected flag.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment;

import dagger.hilt.internal.UnsafeCasts;

import ru.obsavel.android.tv.ui.fragment.BrowseFragmentMainAdapterProvider;

/**
 * Hilt base for MovieFragment, whose base class BrowseFragmentMainAdapterProvider owns the
 * component manager and calls inject() on attach; this one injects MovieFragment once.
 */
public abstract class Hilt_MovieFragment extends BrowseFragmentMainAdapterProvider {
  public boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((MovieFragment_GeneratedInjector) generatedComponent()).injectMovieFragment(UnsafeCasts.<MovieFragment>unsafeCast(this));
    }
  }
}
