/*
 * Declares the Hilt entry point, installed in the fragment component, through which that component
 * injects dependencies into an ArchivedProjectsGridViewFragment instance.
 */
package ru.obsavel.android.tv.ui.fragment.projectsArchived;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ArchivedProjectsGridViewFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ArchivedProjectsGridViewFragment_GeneratedInjector {
  /**
   * Takes the fragment whose injectable members the component fills.
   */
  void injectArchivedProjectsGridViewFragment(
      ArchivedProjectsGridViewFragment archivedProjectsGridViewFragment);
}
