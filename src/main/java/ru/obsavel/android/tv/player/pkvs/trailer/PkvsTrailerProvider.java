/*
 * Supplies a trailer player factory for the stored setupTrailer string. provide() looks up
 * PkvsTrailerPlayerFactory through a Hilt entry point on the application component, writes the
 * string into its _channelUrl field, and returns it. Analytics report the player as PKVS.
 */
package ru.obsavel.android.tv.player.pkvs.trailer;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.tv.player.factory.PlayerAbstractFactory;
import ru.obsavel.android.tv.player.factory.PlayerFactoryProvider;
import ru.obsavel.android.tv.util.analytics.AnalyticsState;

/**
 * Factory provider for the trailer player. The trailer URL is handed to the
 * PkvsTrailerPlayerFactory obtained from the Hilt entry point.
 */
@StabilityInferred(parameters = 1)
public final class PkvsTrailerProvider implements PlayerFactoryProvider {
   public static final int $stable = 0;
   @NotNull
   public final String setupTrailer;

   public PkvsTrailerProvider(@NotNull String setupTrailer) {
      this.setupTrailer = setupTrailer;
   }

   @Override
   public AnalyticsState.Player getAnalyticsState() {
      return AnalyticsState.Player.PKVS;
   }

   public final String getSetupTrailer() {
      return this.setupTrailer;
   }

   @Override
   public PlayerAbstractFactory provide(Context context) {
      // The entry point is resolved from the application, so context only has to reach it. Whether
      // a new factory object comes back on each call depends on its Hilt binding; with a shared
      // one, _channelUrl would hold whatever the latest provide() wrote.
      PkvsTrailerPlayerFactory factory = EntryPointAccessors.fromApplication(context, PkvsTrailerProvider.PkvsTrailerFactoryProvider.class).pkvsTrailerFactory();
      factory._channelUrl = this.setupTrailer;
      return factory;
   }

   @EntryPoint
   @InstallIn(value = {SingletonComponent.class})
   public interface PkvsTrailerFactoryProvider {
      PkvsTrailerPlayerFactory pkvsTrailerFactory();
   }
}
