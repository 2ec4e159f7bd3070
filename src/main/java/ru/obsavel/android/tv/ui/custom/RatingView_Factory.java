/*
 * Dagger factory for RatingView. get() asks the provider for a MovieRatingInteractor on every call
 * and hands it to newInstance, which constructs a new RatingView, so nothing is cached here;
 * create() only wraps the provider.
 */
package ru.obsavel.android.tv.ui.custom;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.rating.MovieRatingInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RatingView_Factory
implements Factory<RatingView> {
    public final Provider<MovieRatingInteractor> movieRatingInteractorProvider;

    public RatingView_Factory(Provider<MovieRatingInteractor> provider) {
        this.movieRatingInteractorProvider = provider;
    }

    public RatingView get() {
        return RatingView_Factory.newInstance(this.movieRatingInteractorProvider.get());
    }

    public static RatingView_Factory create(Provider<MovieRatingInteractor> provider) {
        return new RatingView_Factory(provider);
    }

    /**
     * Lets a caller that already holds an interactor build a view without going through a
     * provider.
     */
    public static RatingView newInstance(MovieRatingInteractor movieRatingInteractor) {
        return new RatingView(movieRatingInteractor);
    }
}
