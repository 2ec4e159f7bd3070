/*
 * Overrides the base's inject() without calling super, so ProjectsFragment's members come through
 * ProjectsFragment_GeneratedInjector from the base's component, guarded by this class's own
 * injected flag.
 */
package ru.obsavel.android.tv.ui.fragment.project;

import dagger.hilt.internal.UnsafeCasts;

import ru.obsavel.android.tv.ui.fragment.BrowseFragmentMainAdapterProvider;

/**
 * Hilt base for ProjectsFragment, whose base class BrowseFragmentMainAdapterProvider owns the
 * component manager and calls inject() on attach; this one injects ProjectsFragment once.
 */
public abstract class Hilt_ProjectsFragment extends BrowseFragmentMainAdapterProvider {
  public boolean injected = false;

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((ProjectsFragment_GeneratedInjector) generatedComponent()).injectProjectsFragment(UnsafeCasts.<ProjectsFragment>unsafeCast(this));
    }
  }
}
