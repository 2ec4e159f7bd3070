/*
 * Overrides the inject() inherited from BrowseFragmentMainAdapterProvider so that the component
 * from generatedComponent() injects a ChannelsBrowseFragment. super.inject() is never called, so
 * this replaces the parent's injection rather than adding to it.
 */
package ru.obsavel.android.tv.ui.fragment.channels;

import dagger.hilt.internal.UnsafeCasts;

import ru.obsavel.android.tv.ui.fragment.BrowseFragmentMainAdapterProvider;

/**
 * Hilt base for ChannelsBrowseFragment, whose base class BrowseFragmentMainAdapterProvider owns the
 * component manager and calls inject() on attach; this one injects ChannelsBrowseFragment once.
 */
public abstract class Hilt_ChannelsBrowseFragment extends BrowseFragmentMainAdapterProvider {
  public boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((ChannelsBrowseFragment_GeneratedInjector) generatedComponent()).injectChannelsBrowseFragment(UnsafeCasts.<ChannelsBrowseFragment>unsafeCast(this));
    }
  }
}
