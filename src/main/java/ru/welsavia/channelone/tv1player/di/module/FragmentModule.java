/*
 * Declares how the player fragment gets its video player and ViewModelFactory, with static
 * DefaultImpls that build both from the AppComponent registered in DIManager. The player must be
 * provided first, because provideViewModelFactory takes it as an argument and passes it on along
 * with the app-wide services. Both helpers throw IllegalStateException when no AppComponent is
 * registered, so the app component must be set up before either one is called.
 */
package ru.welsavia.channelone.tv1player.di.module;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.di.DIManager;
import ru.welsavia.channelone.tv1player.di.component.AppComponent;
import ru.welsavia.channelone.tv1player.player.CommonPlayerInterface;
import ru.welsavia.channelone.tv1player.player.VideoPlayerImpl;
import ru.welsavia.channelone.tv1player.ui.ViewModelFactory;
import ru.welsavia.channelone.tv1player.util.Loggi;

/*
 * Provides the video player and the view model factory for the player fragment
 */
public interface FragmentModule {

    @NotNull
    CommonPlayerInterface provideVideoPlayer();

    @NotNull
    ViewModelFactory provideViewModelFactory(@NotNull CommonPlayerInterface commonPlayerInterface);

    final class DefaultImpls {

        @NotNull
        public static CommonPlayerInterface provideVideoPlayer(@NotNull FragmentModule module) {

            Object component = DIManager.INSTANCE.getComponents().get(AppComponent.class);
            // The map lookup may return null or an object of another type; both cases reach the
            // exception below.
            AppComponent appComponent = component instanceof AppComponent ? (AppComponent) component : null;
            if (appComponent == null) {
                throw new IllegalStateException("Component " + AppComponent.class.getName() + " not initialized");
            }


            // The player gets the application context rather than the component's context as
            // returned, and Loggi as its logger.
            return new VideoPlayerImpl(Objects.requireNonNull(appComponent.getContext().getApplicationContext()), Loggi.INSTANCE);
        }

        @NotNull
        public static ViewModelFactory provideViewModelFactory(@NotNull FragmentModule module,
                @NotNull CommonPlayerInterface commonPlayerInterface) {

            Object component = DIManager.INSTANCE.getComponents().get(AppComponent.class);
            AppComponent appComponent = component instanceof AppComponent ? (AppComponent) component : null;
            if (appComponent == null) {
                throw new IllegalStateException("Component " + AppComponent.class.getName() + " not initialized");
            }

            // Every argument except the player is read from the app component each time this is
            // called.
            return new ViewModelFactory(
                    appComponent.getConfigParser(),
                    appComponent.getApiMustacheResolver(),
                    appComponent.getPreferencesHelper(),
                    appComponent.getStatisticTrackerManager(),
                    appComponent.getContext(),
                    commonPlayerInterface,
                    appComponent.getFeatureCheckerManager(),
                    appComponent.getUserFrequencyManagerFactory(),
                    appComponent.getWhiteListChecker());
        }
    }
}
