/*
 * Casts the component from generatedComponent() to the SettingsBrowseFragment injector and passes
 * this fragment to it, unchecked, as a SettingsBrowseFragment. The flag is set first, so any
 * repeated inject() call does nothing.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for SettingsBrowseFragment, whose base class BrowseFragmentMainAdapterProvider owns the
 * component manager and calls inject() on attach; this one injects SettingsBrowseFragment once.
 */
public abstract class Hilt_SettingsBrowseFragment extends BrowseFragmentMainAdapterProvider {
  public boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((SettingsBrowseFragment_GeneratedInjector) generatedComponent()).injectSettingsBrowseFragment(UnsafeCasts.<SettingsBrowseFragment>unsafeCast(this));
    }
  }
}
