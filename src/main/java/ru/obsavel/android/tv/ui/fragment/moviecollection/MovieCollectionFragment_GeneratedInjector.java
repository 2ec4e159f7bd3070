/*
 * A Hilt entry point installed in FragmentComponent. The component implements
 * injectMovieCollectionFragment to fill MovieCollectionFragment's injected members.
 */
package ru.obsavel.android.tv.ui.fragment.moviecollection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MovieCollectionFragment.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface MovieCollectionFragment_GeneratedInjector {
  void injectMovieCollectionFragment(MovieCollectionFragment movieCollectionFragment);
}
