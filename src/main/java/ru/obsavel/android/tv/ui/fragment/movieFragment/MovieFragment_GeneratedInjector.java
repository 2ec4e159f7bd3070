/*
 * Entry point in the fragment component through which Hilt fills a MovieFragment's injected
 * fields; the component implements injectMovieFragment.
 */
package ru.obsavel.android.tv.ui.fragment.movieFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MovieFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MovieFragment_GeneratedInjector {
  void injectMovieFragment(MovieFragment movieFragment);
}
