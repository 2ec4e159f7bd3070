/*
 * Dagger MembersInjector that fills ten fields of a PlayerActivity. Each field has a matching
 * Provider held here; injectMembers() asks every provider for one value and routes it through a
 * static inject method that does a plain field assignment. The static methods can also be called
 * on their own to set a single field, and the @InjectedFieldSignature on each records which field
 * it writes.
 */
package ru.obsavel.android.tv.player;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.admodule.AdManager;
import ru.obsavel.android.dao.api.ChannelOneApi;
import ru.obsavel.android.tv.util.playback.NetworkSpeedProber;
import ru.obsavel.android.tv.util.playback.PlaybackStartupHintStore;
import ru.obsavel.android.tv.util.playback.PlayerDataSourceFactoryProvider;
import ru.obsavel.android.viewmodels.SubtitlesInteractor;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  // Providers are stored instead of their values, so each dependency is resolved at injection time
  // rather than when the injector is built.
  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<ChannelOneApi> channelOneApiProvider;

  public final Provider<AdManager> adManagerProvider;

  public final Provider<SubtitlesInteractor> subtitlesInteractorProvider;

  public final Provider<NetworkSpeedProber> networkSpeedProberProvider;

  public final Provider<PlaybackStartupHintStore> playbackStartupHintStoreProvider;

  // Supplies PlayerViewModel.Factory, whose build() takes a SavedStateHandle and a
  // QualityRepository from its caller instead of from the graph.
  public final Provider<PlayerViewModel.Factory> factoryProvider;

  // PlayerViewModel_Factory draws from the same binding, so the activity and a view model share
  // one store only if that binding is scoped; the store's own factory builds a new one per get().
  public final Provider<PlaybackResolvedUriStore> playbackResolvedUriStoreProvider;

  public final Provider<PlayerFeedbackManager> playerFeedbackManagerProvider;

  public final Provider<PlayerDataSourceFactoryProvider> playerDataSourceFactoryProvider;

  // Only stores the providers; no provider is called until injectMembers() runs.
  public PlayerActivity_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<ChannelOneApi> channelOneApiProvider, Provider<AdManager> adManagerProvider,
      Provider<SubtitlesInteractor> subtitlesInteractorProvider,
      Provider<NetworkSpeedProber> networkSpeedProberProvider,
      Provider<PlaybackStartupHintStore> playbackStartupHintStoreProvider,
      Provider<PlayerViewModel.Factory> factoryProvider,
      Provider<PlaybackResolvedUriStore> playbackResolvedUriStoreProvider,
      Provider<PlayerFeedbackManager> playerFeedbackManagerProvider,
      Provider<PlayerDataSourceFactoryProvider> playerDataSourceFactoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.channelOneApiProvider = channelOneApiProvider;
    this.adManagerProvider = adManagerProvider;
    this.subtitlesInteractorProvider = subtitlesInteractorProvider;
    this.networkSpeedProberProvider = networkSpeedProberProvider;
    this.playbackStartupHintStoreProvider = playbackStartupHintStoreProvider;
    this.factoryProvider = factoryProvider;
    this.playbackResolvedUriStoreProvider = playbackResolvedUriStoreProvider;
    this.playerFeedbackManagerProvider = playerFeedbackManagerProvider;
    this.playerDataSourceFactoryProvider = playerDataSourceFactoryProvider;
  }

  // Arguments are positional in the same order as the constructor; because each Provider has a
  // distinct type argument, a swapped pair fails to compile.
  public static MembersInjector<PlayerActivity> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<ChannelOneApi> channelOneApiProvider, Provider<AdManager> adManagerProvider,
      Provider<SubtitlesInteractor> subtitlesInteractorProvider,
      Provider<NetworkSpeedProber> networkSpeedProberProvider,
      Provider<PlaybackStartupHintStore> playbackStartupHintStoreProvider,
      Provider<PlayerViewModel.Factory> factoryProvider,
      Provider<PlaybackResolvedUriStore> playbackResolvedUriStoreProvider,
      Provider<PlayerFeedbackManager> playerFeedbackManagerProvider,
      Provider<PlayerDataSourceFactoryProvider> playerDataSourceFactoryProvider) {
    return new PlayerActivity_MembersInjector(userRepositoryProvider, channelOneApiProvider, adManagerProvider, subtitlesInteractorProvider, networkSpeedProberProvider, playbackStartupHintStoreProvider, factoryProvider, playbackResolvedUriStoreProvider, playerFeedbackManagerProvider, playerDataSourceFactoryProvider);
  }

  // Calling this again on the same activity queries every provider once more and overwrites all
  // ten fields.
  @Override
  public void injectMembers(PlayerActivity instance) {
    // Fields are set in this order, each provider queried exactly once per call; if a provider
    // throws, the fields before it are already set and the ones after it keep their earlier
    // values.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectChannelOneApi(instance, channelOneApiProvider.get());
    injectAdManager(instance, adManagerProvider.get());
    injectSubtitlesInteractor(instance, subtitlesInteractorProvider.get());
    injectNetworkSpeedProber(instance, networkSpeedProberProvider.get());
    injectPlaybackStartupHintStore(instance, playbackStartupHintStoreProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectPlaybackResolvedUriStore(instance, playbackResolvedUriStoreProvider.get());
    injectPlayerFeedbackManager(instance, playerFeedbackManagerProvider.get());
    injectPlayerDataSourceFactoryProvider(instance, playerDataSourceFactoryProvider.get());
  }

  // Each inject method writes straight to the activity field, so that field must stay non-private
  // and visible from this package; a null argument is stored as is.
  @InjectedFieldSignature("ru.obsavel.android.tv.player.PlayerActivity.userRepository")
  public static void injectUserRepository(PlayerActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.player.PlayerActivity.channelOneApi")
  public static void injectChannelOneApi(PlayerActivity instance, ChannelOneApi channelOneApi) {
    instance.channelOneApi = channelOneApi;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.player.PlayerActivity.adManager")
  public static void injectAdManager(PlayerActivity instance, AdManager adManager) {
    instance.adManager = adManager;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.player.PlayerActivity.subtitlesInteractor")
  public static void injectSubtitlesInteractor(PlayerActivity instance,
      SubtitlesInteractor subtitlesInteractor) {
    instance.subtitlesInteractor = subtitlesInteractor;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.player.PlayerActivity.networkSpeedProber")
  public static void injectNetworkSpeedProber(PlayerActivity instance,
      NetworkSpeedProber networkSpeedProber) {
    instance.networkSpeedProber = networkSpeedProber;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.player.PlayerActivity.playbackStartupHintStore")
  public static void injectPlaybackStartupHintStore(PlayerActivity instance,
      PlaybackStartupHintStore playbackStartupHintStore) {
    instance.playbackStartupHintStore = playbackStartupHintStore;
  }

  // Writes the field named factory; renaming that field in PlayerActivity breaks the compile of
  // this assignment, and the recorded signature must be changed along with it.
  @InjectedFieldSignature("ru.obsavel.android.tv.player.PlayerActivity.factory")
  public static void injectFactory(PlayerActivity instance, PlayerViewModel.Factory factory) {
    instance.factory = factory;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.player.PlayerActivity.playbackResolvedUriStore")
  public static void injectPlaybackResolvedUriStore(PlayerActivity instance,
      PlaybackResolvedUriStore playbackResolvedUriStore) {
    instance.playbackResolvedUriStore = playbackResolvedUriStore;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.player.PlayerActivity.playerFeedbackManager")
  public static void injectPlayerFeedbackManager(PlayerActivity instance,
      PlayerFeedbackManager playerFeedbackManager) {
    instance.playerFeedbackManager = playerFeedbackManager;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.player.PlayerActivity.playerDataSourceFactoryProvider")
  public static void injectPlayerDataSourceFactoryProvider(PlayerActivity instance,
      PlayerDataSourceFactoryProvider playerDataSourceFactoryProvider) {
    // This is the last field assigned by injectMembers(), so once it is set, all nine earlier
    // fields already hold values from the same pass.
    instance.playerDataSourceFactoryProvider = playerDataSourceFactoryProvider;
  }
}
