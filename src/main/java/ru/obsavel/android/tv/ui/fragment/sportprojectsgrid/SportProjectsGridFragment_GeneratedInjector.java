/*
 * Declares the entry point through which Hilt's fragment component injects
 * SportProjectsGridFragment, passing the fragment instance to its single method.
 */
package ru.obsavel.android.tv.ui.fragment.sportprojectsgrid;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SportProjectsGridFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SportProjectsGridFragment_GeneratedInjector {
  void injectSportProjectsGridFragment(SportProjectsGridFragment arg0);
}
