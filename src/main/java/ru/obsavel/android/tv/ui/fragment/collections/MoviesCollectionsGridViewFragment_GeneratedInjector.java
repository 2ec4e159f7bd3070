/*
 * Installs in the fragment component one method for injecting a MoviesCollectionsGridViewFragment.
 * That component must therefore be able to supply every member the fragment asks for.
 */
package ru.obsavel.android.tv.ui.fragment.collections;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MoviesCollectionsGridViewFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MoviesCollectionsGridViewFragment_GeneratedInjector {
  void injectMoviesCollectionsGridViewFragment(
      MoviesCollectionsGridViewFragment moviesCollectionsGridViewFragment);
}
