/*
 * Creates the player ViewModel with the dependencies handed to its constructor. ViewModelProvider
 * calls create when its store has no instance for the requested key. Each call builds a new
 * ValvoroTVPlayerViewModel holding the same dependency objects this factory holds. A request for
 * any other class fails with IllegalArgumentException.
 */
package ru.welsavia.channelone.tv1player.ui;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManagerFactory;
import ru.welsavia.channelone.tv1player.internetrestriction.WhiteListChecker;
import ru.welsavia.channelone.tv1player.p2p.checker.FeatureCheckerManager;
import ru.welsavia.channelone.tv1player.player.CommonPlayerInterface;
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager;
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver;
import ru.welsavia.channelone.tv1player.util.ConfigParser;
import ru.welsavia.channelone.tv1player.util.PreferencesHelper;

/**
 * Builds ValvoroTVPlayerViewModel, passing in the dependencies the factory holds. It is the only
 * class this factory can create.
 */
public final class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    /**
     * These fields are kept only to be forwarded to create, and they live as long as the factory
     * itself.
     */
    @NotNull public final ConfigParser configParser;
    @NotNull public final ApiMustacheResolver apiMustacheResolver;
    @NotNull public final PreferencesHelper preferencesHelper;
    @NotNull public final StatisticTrackerManager statisticTrackerManager;
    @NotNull public final Context context;
    @NotNull public final CommonPlayerInterface videoPlayer;
    @NotNull public final FeatureCheckerManager featureCheckerManager;
    @NotNull public final UserFrequencyManagerFactory userFrequencyManagerFactory;
    @NotNull public final WhiteListChecker whiteListChecker;

    public ViewModelFactory(
            @NotNull ConfigParser configParser,
            @NotNull ApiMustacheResolver apiMustacheResolver,
            @NotNull PreferencesHelper preferencesHelper,
            @NotNull StatisticTrackerManager statisticTrackerManager,
            @NotNull Context context,
            @NotNull CommonPlayerInterface videoPlayer,
            @NotNull FeatureCheckerManager featureCheckerManager,
            @NotNull UserFrequencyManagerFactory userFrequencyManagerFactory,
            @NotNull WhiteListChecker whiteListChecker
    ) {
        // NewInstanceFactory's no-argument constructor is used; its reflective creation is
        // bypassed because create is overridden.
        super();
        this.configParser = configParser;
        this.apiMustacheResolver = apiMustacheResolver;
        this.preferencesHelper = preferencesHelper;
        this.statisticTrackerManager = statisticTrackerManager;
        this.context = context;
        this.videoPlayer = videoPlayer;
        this.featureCheckerManager = featureCheckerManager;
        this.userFrequencyManagerFactory = userFrequencyManagerFactory;
        this.whiteListChecker = whiteListChecker;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        // isAssignableFrom also accepts a supertype of ValvoroTVPlayerViewModel, such as ViewModel
        // itself, so asking for ViewModel.class returns this player ViewModel.
        if (modelClass.isAssignableFrom(ValvoroTVPlayerViewModel.class)) {
            // The unchecked cast holds because the check above proves T is
            // ValvoroTVPlayerViewModel or one of its supertypes. Every call builds a fresh
            // instance, so the provider's caching is what keeps one ViewModel per owner.
            return (T) new ValvoroTVPlayerViewModel(
                    configParser,
                    apiMustacheResolver,
                    preferencesHelper,
                    statisticTrackerManager,
                    context,
                    videoPlayer,
                    featureCheckerManager,
                    userFrequencyManagerFactory,
                    whiteListChecker
            );
        }

        // Reached for any class that ValvoroTVPlayerViewModel cannot be assigned to, such as an
        // unrelated ViewModel subclass.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }

}
