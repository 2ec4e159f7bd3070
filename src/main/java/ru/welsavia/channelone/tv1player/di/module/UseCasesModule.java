/*
 * Supplies the SDK's service objects as default methods that forward to static DefaultImpls
 * helpers. Each provider takes only what its implementation needs: a Context for preferences and
 * feature checks, an OkHttpClient for config parsing and white-list checks, a FrequencyDbHelper
 * for the frequency manager factory, and a TimeCountsResolver for the statistics tracker. Callers
 * therefore obtain those inputs first, and call provideTimeCountsResolver before
 * provideStatisticTrackerManager. Every helper builds a new object on each call, except
 * provideApiMustacheResolver, which returns a singleton.
 */
package ru.welsavia.channelone.tv1player.di.module;

import android.content.Context;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.db.FrequencyDbHelper;
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManagerFactory;
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManagerFactoryImpl;
import ru.welsavia.channelone.tv1player.internetrestriction.WhiteListChecker;
import ru.welsavia.channelone.tv1player.internetrestriction.WhiteListCheckerImpl;
import ru.welsavia.channelone.tv1player.p2p.checker.FeatureCheckerManager;
import ru.welsavia.channelone.tv1player.p2p.checker.FeatureCheckerManagerImpl;
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager;
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManagerImpl;
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolver;
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolverImpl;
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver;
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolverImpl;
import ru.welsavia.channelone.tv1player.util.ConfigParser;
import ru.welsavia.channelone.tv1player.util.ConfigParserImpl;
import ru.welsavia.channelone.tv1player.util.PreferencesHelper;
import ru.welsavia.channelone.tv1player.util.PreferencesHelperImpl;

public interface UseCasesModule {

    @NotNull
    default StatisticTrackerManager provideStatisticTrackerManager(@NotNull TimeCountsResolver timeCountsResolver) {
        return DefaultImpls.provideStatisticTrackerManager(this, timeCountsResolver);
    }

    @NotNull
    default PreferencesHelper provideSharedPreferences(@NotNull Context context) {
        return DefaultImpls.provideSharedPreferences(this, context);
    }

    @NotNull
    default ApiMustacheResolver provideApiMustacheResolver() {
        return DefaultImpls.provideApiMustacheResolver(this);
    }

    @NotNull
    default TimeCountsResolver provideTimeCountsResolver() {
        return DefaultImpls.provideTimeCountsResolver(this);
    }

    @NotNull
    default UserFrequencyManagerFactory provideUserFrequencyManagerFactory(@NotNull FrequencyDbHelper frequencyDbHelper) {
        return DefaultImpls.provideUserFrequencyManagerFactory(this, frequencyDbHelper);
    }

    @NotNull
    default FeatureCheckerManager provideFeatureCheckerManager(@NotNull Context context) {
        return DefaultImpls.provideFeatureCheckerManager(this, context);
    }

    @NotNull
    default ConfigParser provideConfigParser(@NotNull OkHttpClient okHttpClient) {
        return DefaultImpls.provideConfigParser(this, okHttpClient);
    }

    @NotNull
    default WhiteListChecker provideWhiteListChecker(@NotNull OkHttpClient okHttpClient) {
        return DefaultImpls.provideWhiteListChecker(this, okHttpClient);
    }

    final class DefaultImpls {

        @NotNull
        public static StatisticTrackerManager provideStatisticTrackerManager(@NotNull UseCasesModule module,
                @NotNull TimeCountsResolver timeCountsResolver) {
            // The tracker holds the resolver instance it is given, so two trackers built from one
            // resolver share that resolver.
            return new StatisticTrackerManagerImpl(timeCountsResolver);
        }

        @NotNull
        public static PreferencesHelper provideSharedPreferences(@NotNull UseCasesModule module,
                @NotNull Context context) {
            // A new helper is built around the given Context on every call; note that the method
            // name differs from the PreferencesHelper type it returns.
            return new PreferencesHelperImpl(context);
        }

        @NotNull
        public static ApiMustacheResolver provideApiMustacheResolver(@NotNull UseCasesModule module) {
            // Unlike the other helpers, this returns the shared INSTANCE, so every caller gets the
            // same resolver.
            return ApiMustacheResolverImpl.INSTANCE;
        }

        @NotNull
        public static TimeCountsResolver provideTimeCountsResolver(@NotNull UseCasesModule module) {
            // Takes no inputs and returns a new resolver each time, so call it once and reuse the
            // result when several trackers should share one resolver.
            return new TimeCountsResolverImpl();
        }

        @NotNull
        public static UserFrequencyManagerFactory provideUserFrequencyManagerFactory(@NotNull UseCasesModule module,
                @NotNull FrequencyDbHelper frequencyDbHelper) {
            // Passing one FrequencyDbHelper to several calls gives factories that all hold the
            // same helper.
            return new UserFrequencyManagerFactoryImpl(frequencyDbHelper);
        }

        @NotNull
        public static FeatureCheckerManager provideFeatureCheckerManager(@NotNull UseCasesModule module,
                @NotNull Context context) {
            // Built from a Context, like the preferences helper; each call returns a new
            // FeatureCheckerManagerImpl.
            return new FeatureCheckerManagerImpl(context);
        }

        @NotNull
        public static ConfigParser provideConfigParser(@NotNull UseCasesModule module,
                @NotNull OkHttpClient okHttpClient) {
            // This helper and provideWhiteListChecker both take the client as a parameter instead
            // of building one, so the caller decides whether they share a single OkHttpClient.
            return new ConfigParserImpl(okHttpClient);
        }

        @NotNull
        public static WhiteListChecker provideWhiteListChecker(@NotNull UseCasesModule module,
                @NotNull OkHttpClient okHttpClient) {
            return new WhiteListCheckerImpl(okHttpClient);
        }
    }
}
