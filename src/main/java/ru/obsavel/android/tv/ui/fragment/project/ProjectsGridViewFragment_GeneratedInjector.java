/*
 * Hilt entry point installed in FragmentComponent. The fragment component implements it and calls
 * injectProjectsGridViewFragment to fill the injected members of a ProjectsGridViewFragment.
 */
package ru.obsavel.android.tv.ui.fragment.project;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ProjectsGridViewFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ProjectsGridViewFragment_GeneratedInjector {
  void injectProjectsGridViewFragment(ProjectsGridViewFragment projectsGridViewFragment);
}
