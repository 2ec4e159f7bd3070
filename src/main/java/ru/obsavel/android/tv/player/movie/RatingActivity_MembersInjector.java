/*
 * Fills RatingActivity's injected fields. injectMembers takes one value from each of two providers
 * and hands them to the static helpers, which write them straight into the activity's ratingView
 * and movieRepository fields. Because the fields are assigned directly from another class, they
 * cannot be private. They are set only on an activity instance that already exists.
 */
package ru.obsavel.android.tv.player.movie;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.dao.MovieRepository;
import ru.obsavel.android.tv.ui.custom.RatingView;

@QualifierMetadata
@DaggerGenerated
public final class RatingActivity_MembersInjector implements MembersInjector<RatingActivity> {
  public final Provider<RatingView> ratingViewProvider;

  public final Provider<MovieRepository> movieRepositoryProvider;

  public RatingActivity_MembersInjector(Provider<RatingView> ratingViewProvider,
      Provider<MovieRepository> movieRepositoryProvider) {
    this.ratingViewProvider = ratingViewProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
  }

  public static MembersInjector<RatingActivity> create(Provider<RatingView> ratingViewProvider,
      Provider<MovieRepository> movieRepositoryProvider) {
    return new RatingActivity_MembersInjector(ratingViewProvider, movieRepositoryProvider);
  }

  @Override
  public void injectMembers(RatingActivity instance) {
    // Sets ratingView before movieRepository. Neither assignment reads the other, so callers can
    // rely only on both fields being set once this method returns.
    injectRatingView(instance, ratingViewProvider.get());
    injectMovieRepository(instance, movieRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.player.movie.RatingActivity.ratingView")
  public static void injectRatingView(RatingActivity instance, RatingView ratingView) {
    instance.ratingView = ratingView;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.player.movie.RatingActivity.movieRepository")
  public static void injectMovieRepository(RatingActivity instance,
      MovieRepository movieRepository) {
    instance.movieRepository = movieRepository;
  }
}
