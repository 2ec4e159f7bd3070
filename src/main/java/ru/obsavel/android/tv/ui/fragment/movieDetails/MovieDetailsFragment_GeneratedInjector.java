/*
 * Declares the method the fragment component must provide to fill MovieDetailsFragment's members;
 * Hilt_MovieDetailsFragment.inject() casts the component to this interface and calls it once on
 * attach.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that Hilt's component implements to inject MovieDetailsFragment.
 */
@OriginatingElement(
    topLevelClass = MovieDetailsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MovieDetailsFragment_GeneratedInjector {
  void injectMovieDetailsFragment(MovieDetailsFragment movieDetailsFragment);
}
