/*
 * Adapts a single trailer Video to the PlayerFactoryProvider contract. provide fetches a
 * MovieTrailerFactory from the application-level Hilt component, attaches the held trailer and
 * returns it as the player factory. Analytics for this playback are reported under the Movie
 * player state.
 */
package ru.obsavel.android.tv.player.movie.trailer;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.dao.model.Video;
import ru.obsavel.android.tv.player.factory.PlayerAbstractFactory;
import ru.obsavel.android.tv.player.factory.PlayerFactoryProvider;
import ru.obsavel.android.tv.util.analytics.AnalyticsState;

@StabilityInferred(
    parameters = 0
)
public final class MovieTrailerPlayerFactoryProvider implements PlayerFactoryProvider {
  public static final int $stable = 8;

  @NotNull
  public final Video trailer;

  public MovieTrailerPlayerFactoryProvider(@NotNull Video trailer) {
    super();
    this.trailer = trailer;
  }

  @NotNull
  public final Video getTrailer() {
    return this.trailer;
  }

  @NotNull
  public PlayerAbstractFactory provide(@NotNull Context context) {
    // Reaches the singleton component through the application behind the given Context. The
    // trailer is assigned before the factory is returned so that it is already set when the player
    // uses it.
    MovieTrailerFactory factory = EntryPointAccessors.fromApplication(context, MovieTrailerFactoryProvider.class).kinoTrailerFactory();
    factory.trailerVideo = this.trailer;
    return factory;
  }

  @NotNull
  public AnalyticsState.Player getAnalyticsState() {
    return AnalyticsState.Player.Movie;
  }

  @InstallIn(SingletonComponent.class)
  @EntryPoint
  public static interface MovieTrailerFactoryProvider {
    @NotNull
    public MovieTrailerFactory kinoTrailerFactory();
  }
}
