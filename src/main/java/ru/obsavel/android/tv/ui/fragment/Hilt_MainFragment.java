/*
 * Casts the component from generatedComponent() to the MainFragment injector and passes this
 * fragment to it, unchecked, as a MainFragment. The flag is set before the call, so later inject()
 * calls do nothing.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for MainFragment, whose base class BrowseFragmentMainAdapterProvider owns the component
 * manager and calls inject() on attach; this one injects MainFragment once.
 */
public abstract class Hilt_MainFragment extends BrowseFragmentMainAdapterProvider {
  public boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((MainFragment_GeneratedInjector) generatedComponent()).injectMainFragment(UnsafeCasts.<MainFragment>unsafeCast(this));
    }
  }
}
