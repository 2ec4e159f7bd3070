/*
 * Assisted Dagger factory for PlayerViewModel: it holds providers for the settings repository, the
 * report repository and PlaybackResolvedUriStore, while the SavedStateHandle and QualityRepository
 * come from the caller of get(). It does not implement Factory, because get() needs those two
 * runtime arguments; PlayerViewModel_Factory_Impl wraps it to expose PlayerViewModel.Factory.
 */
package ru.obsavel.android.tv.player;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.ReportRepository;
import ru.obsavel.android.dao.SettingsRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlayerViewModel_Factory {
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<ReportRepository> reportRepositoryProvider;

  // Same PlaybackResolvedUriStore binding that the activity's members injector uses.
  public final Provider<PlaybackResolvedUriStore> playbackResolvedUriStoreProvider;

  public PlayerViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ReportRepository> reportRepositoryProvider,
      Provider<PlaybackResolvedUriStore> playbackResolvedUriStoreProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.reportRepositoryProvider = reportRepositoryProvider;
    this.playbackResolvedUriStoreProvider = playbackResolvedUriStoreProvider;
  }

  // Merges the caller's arguments with provider values in constructor order: handle, settings,
  // quality, report, store. Each call queries the three providers again, so two calls with the
  // same handle still build two separate view models.
  public PlayerViewModel get(SavedStateHandle savedStateHandle,
      QualityRepository qualityRepository) {
    return newInstance(savedStateHandle, settingsRepositoryProvider.get(), qualityRepository, reportRepositoryProvider.get(), playbackResolvedUriStoreProvider.get());
  }

  public static PlayerViewModel_Factory create(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ReportRepository> reportRepositoryProvider,
      Provider<PlaybackResolvedUriStore> playbackResolvedUriStoreProvider) {
    return new PlayerViewModel_Factory(settingsRepositoryProvider, reportRepositoryProvider, playbackResolvedUriStoreProvider);
  }

  // Plain constructor call with no provider lookups.
  public static PlayerViewModel newInstance(SavedStateHandle savedStateHandle,
      SettingsRepository settingsRepository, QualityRepository qualityRepository,
      ReportRepository reportRepository, PlaybackResolvedUriStore playbackResolvedUriStore) {
    return new PlayerViewModel(savedStateHandle, settingsRepository, qualityRepository, reportRepository, playbackResolvedUriStore);
  }
}
