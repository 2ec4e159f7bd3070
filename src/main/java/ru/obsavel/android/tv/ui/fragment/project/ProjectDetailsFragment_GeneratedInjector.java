/*
 * Hilt entry point installed in FragmentComponent. The fragment component implements it and calls
 * injectProjectDetailsFragment to fill the injected members of a ProjectDetailsFragment.
 */
package ru.obsavel.android.tv.ui.fragment.project;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ProjectDetailsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ProjectDetailsFragment_GeneratedInjector {
  void injectProjectDetailsFragment(ProjectDetailsFragment projectDetailsFragment);
}
