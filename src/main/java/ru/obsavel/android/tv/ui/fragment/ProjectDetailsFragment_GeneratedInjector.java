/*
 * Declares a Hilt entry point installed in FragmentComponent; that component implements
 * injectProjectDetailsFragment to inject the dependencies of a ProjectDetailsFragment instance.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ProjectDetailsFragment.class
)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface ProjectDetailsFragment_GeneratedInjector {
  void injectProjectDetailsFragment(ProjectDetailsFragment projectDetailsFragment);
}
