/*
 * Fills the dependency fields of a MovieDetailsFragment from four providers. The constructor or
 * create only stores the providers. injectMembers then takes one value from each provider in a
 * fixed order (user repository, movie repository, background settings, rating view) and hands each
 * value to a static setter that writes the fragment field directly. The static setters can also be
 * called alone to set a single field without any provider.
 */
package ru.obsavel.android.tv.ui.fragment.movieDetails;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.MovieRepository;
import ru.obsavel.android.tv.loader.MovieBackgroundSettings;
import ru.obsavel.android.tv.ui.custom.RatingView;

@QualifierMetadata
@DaggerGenerated
public final class MovieDetailsFragment_MembersInjector implements MembersInjector<MovieDetailsFragment> {
  /**
   * Providers are kept instead of their values, so every injectMembers call asks them again.
   * Whether the same object comes back each time depends on how each provider is bound.
   */
  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<MovieRepository> movieRepositoryProvider;

  public final Provider<MovieBackgroundSettings> backgroundSettingsProvider;

  public final Provider<RatingView> ratingViewProvider;

  public MovieDetailsFragment_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<MovieBackgroundSettings> backgroundSettingsProvider,
      Provider<RatingView> ratingViewProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.backgroundSettingsProvider = backgroundSettingsProvider;
    this.ratingViewProvider = ratingViewProvider;
  }

  public static MembersInjector<MovieDetailsFragment> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<MovieBackgroundSettings> backgroundSettingsProvider,
      Provider<RatingView> ratingViewProvider) {
    return new MovieDetailsFragment_MembersInjector(userRepositoryProvider, movieRepositoryProvider, backgroundSettingsProvider, ratingViewProvider);
  }

  @Override
  public void injectMembers(MovieDetailsFragment instance) {
    // Each get runs just before its own assignment. A provider that throws therefore leaves the
    // later fields unset, while the earlier ones are already written.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectMovieRepository(instance, movieRepositoryProvider.get());
    injectBackgroundSettings(instance, backgroundSettingsProvider.get());
    injectRatingView(instance, ratingViewProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.movieDetails.MovieDetailsFragment.userRepository")
  public static void injectUserRepository(MovieDetailsFragment instance,
      UserRepository userRepository) {
    // Assigns without any check, so a null argument is stored as is. Because it is written
    // directly from this class, the fragment field cannot be private.
    instance.userRepository = userRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.movieDetails.MovieDetailsFragment.movieRepository")
  public static void injectMovieRepository(MovieDetailsFragment instance,
      MovieRepository movieRepository) {
    instance.movieRepository = movieRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.movieDetails.MovieDetailsFragment.backgroundSettings")
  public static void injectBackgroundSettings(MovieDetailsFragment instance,
      MovieBackgroundSettings backgroundSettings) {
    instance.backgroundSettings = backgroundSettings;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.movieDetails.MovieDetailsFragment.ratingView")
  public static void injectRatingView(MovieDetailsFragment instance, RatingView ratingView) {
    instance.ratingView = ratingView;
  }
}
