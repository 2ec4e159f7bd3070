/*
 * Contract of the application-wide dependency container: each getter returns one non-null
 * dependency, from the Android Context through config parsing, preferences, statistics tracking,
 * feature checks, frequency management and whitelist checking. ValvoroDIAppComponent implements it
 * by resolving each object lazily from its modules.
 */
package ru.welsavia.channelone.tv1player.di.component;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManagerFactory;
import ru.welsavia.channelone.tv1player.internetrestriction.WhiteListChecker;
import ru.welsavia.channelone.tv1player.p2p.checker.FeatureCheckerManager;
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager;
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver;
import ru.welsavia.channelone.tv1player.util.ConfigParser;
import ru.welsavia.channelone.tv1player.util.PreferencesHelper;

public interface AppComponent {
    @NotNull
    Context getContext();

    @NotNull
    ConfigParser getConfigParser();

    @NotNull
    ApiMustacheResolver getApiMustacheResolver();

    @NotNull
    PreferencesHelper getPreferencesHelper();

    @NotNull
    StatisticTrackerManager getStatisticTrackerManager();

    @NotNull
    FeatureCheckerManager getFeatureCheckerManager();

    @NotNull
    UserFrequencyManagerFactory getUserFrequencyManagerFactory();

    @NotNull
    WhiteListChecker getWhiteListChecker();

}
