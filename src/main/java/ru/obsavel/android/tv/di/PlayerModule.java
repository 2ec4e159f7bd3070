/*
 * Declares two bindings for the singleton component. One is an AdManager built from the
 * application Context and socio-demographic storage, kept as one instance for the component's
 * lifetime. The other is a RealTimeTracker wrapped around the real-time statistics API, which is
 * unscoped.
 */
package ru.obsavel.android.tv.di;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

import ru.obsavel.android.admodule.AdManager;
import ru.obsavel.android.dao.storage.SocioDemographicsStorage;
import ru.obsavel.android.player.core.statistics.RealTimeTracker;
import ru.obsavel.android.tv.loader.statistic.RealTimeStatisticApi;

@dagger.Module
@StabilityInferred(parameters = 1)
@InstallIn(SingletonComponent.class)
public final class PlayerModule {
    public static final int $stable = 0;

    public PlayerModule() {
        super();
    }

    @Provides
    @Singleton
    @NotNull
    public final AdManager provideAdManager(@ApplicationContext @NotNull Context context, @NotNull SocioDemographicsStorage socioDemographicsStorage) {
        return new AdManager(context, socioDemographicsStorage);
    }

    /**
     * With no scope annotation, each injection receives a newly constructed tracker over whatever
     * RealTimeStatisticApi the graph supplies.
     */
    @Provides
    @NotNull
    public final RealTimeTracker provideRealTimeTracker(@NotNull RealTimeStatisticApi realTimeTrackerApi) {
        return new RealTimeTracker(realTimeTrackerApi);
    }

    public PlayerModule(int i) {}
}
