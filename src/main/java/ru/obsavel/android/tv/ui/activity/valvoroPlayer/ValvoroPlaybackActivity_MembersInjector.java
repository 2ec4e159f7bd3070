/*
 * Copies five dependencies into the playback activity's fields for Dagger member injection. The
 * constructor, or the static create factory, stores one provider per dependency. injectMembers
 * then takes one value from each provider and passes it to a static inject method that assigns a
 * single activity field. The static inject methods can also be called on their own to set just one
 * field. The activity's fields must be reachable from this package, because they are written
 * directly.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.SubtitleSettingRepository;
import ru.obsavel.android.dao.storage.KinoContentRepository;
import ru.obsavel.android.tv.player.PlayerFeedbackManager;
import ru.obsavel.android.tv.player.PlayerViewModel;
import ru.obsavel.android.viewmodels.SubtitlesInteractor;

@QualifierMetadata
@DaggerGenerated
public final class ValvoroPlaybackActivity_MembersInjector implements MembersInjector<ValvoroPlaybackActivity> {
  /**
   * Each provider is kept for the injector's lifetime and queried once per injectMembers call. A
   * provider that returns a new object on each get therefore gives each injected activity its own
   * instance.
   */
  public final Provider<SubtitleSettingRepository> subtitleSettingsRepositoryProvider;

  public final Provider<PlayerViewModel.Factory> factoryProvider;

  public final Provider<SubtitlesInteractor> subtitlesInteractorProvider;

  public final Provider<PlayerFeedbackManager> playerFeedbackManagerProvider;

  public final Provider<KinoContentRepository> kinoContentRepositoryProvider;

  public ValvoroPlaybackActivity_MembersInjector(
      Provider<SubtitleSettingRepository> subtitleSettingsRepositoryProvider,
      Provider<PlayerViewModel.Factory> factoryProvider,
      Provider<SubtitlesInteractor> subtitlesInteractorProvider,
      Provider<PlayerFeedbackManager> playerFeedbackManagerProvider,
      Provider<KinoContentRepository> kinoContentRepositoryProvider) {
    this.subtitleSettingsRepositoryProvider = subtitleSettingsRepositoryProvider;
    this.factoryProvider = factoryProvider;
    this.subtitlesInteractorProvider = subtitlesInteractorProvider;
    this.playerFeedbackManagerProvider = playerFeedbackManagerProvider;
    this.kinoContentRepositoryProvider = kinoContentRepositoryProvider;
  }

  /**
   * Builds the same injector as the constructor but returns it typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<ValvoroPlaybackActivity> create(
      Provider<SubtitleSettingRepository> subtitleSettingsRepositoryProvider,
      Provider<PlayerViewModel.Factory> factoryProvider,
      Provider<SubtitlesInteractor> subtitlesInteractorProvider,
      Provider<PlayerFeedbackManager> playerFeedbackManagerProvider,
      Provider<KinoContentRepository> kinoContentRepositoryProvider) {
    return new ValvoroPlaybackActivity_MembersInjector(subtitleSettingsRepositoryProvider, factoryProvider, subtitlesInteractorProvider, playerFeedbackManagerProvider, kinoContentRepositoryProvider);
  }

  /**
   * Fields are filled in this order: subtitle settings, view-model factory, subtitles interactor,
   * feedback manager, content repository. If one get throws, the fields after it stay unset.
   */
  @Override
  public void injectMembers(ValvoroPlaybackActivity instance) {
    injectSubtitleSettingsRepository(instance, subtitleSettingsRepositoryProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectSubtitlesInteractor(instance, subtitlesInteractorProvider.get());
    injectPlayerFeedbackManager(instance, playerFeedbackManagerProvider.get());
    injectKinoContentRepository(instance, kinoContentRepositoryProvider.get());
  }

  /**
   * The annotation names the exact activity field this method overwrites. Like the other static
   * inject methods, it assigns whatever it is given, including null.
   */
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.valvoroPlayer.ValvoroPlaybackActivity.factory")
  public static void injectFactory(ValvoroPlaybackActivity instance, PlayerViewModel.Factory factory) {
    instance.factory = factory;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.valvoroPlayer.ValvoroPlaybackActivity.kinoContentRepository")
  public static void injectKinoContentRepository(ValvoroPlaybackActivity instance,
      KinoContentRepository kinoContentRepository) {
    instance.kinoContentRepository = kinoContentRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.valvoroPlayer.ValvoroPlaybackActivity.playerFeedbackManager")
  public static void injectPlayerFeedbackManager(ValvoroPlaybackActivity instance,
      PlayerFeedbackManager playerFeedbackManager) {
    instance.playerFeedbackManager = playerFeedbackManager;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.valvoroPlayer.ValvoroPlaybackActivity.subtitleSettingsRepository")
  public static void injectSubtitleSettingsRepository(ValvoroPlaybackActivity instance,
      SubtitleSettingRepository subtitleSettingsRepository) {
    instance.subtitleSettingsRepository = subtitleSettingsRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.valvoroPlayer.ValvoroPlaybackActivity.subtitlesInteractor")
  public static void injectSubtitlesInteractor(ValvoroPlaybackActivity instance,
      SubtitlesInteractor subtitlesInteractor) {
    instance.subtitlesInteractor = subtitlesInteractor;
  }
}
