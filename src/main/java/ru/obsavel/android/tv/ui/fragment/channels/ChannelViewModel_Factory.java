/*
 * Creates a ChannelViewModel from two providers, a settings repository and a content repository.
 * create() only stores the providers. Each get() resolves both providers again and passes the
 * values to newInstance(), which calls the constructor with settings first. newInstance() can also
 * be called directly with objects the caller already has.
 */
package ru.obsavel.android.tv.ui.fragment.channels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.storage.KinoContentRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ChannelViewModel_Factory implements Factory<ChannelViewModel> {
  // Resolved again on every get(), so sharing between ViewModels depends on this provider's scope.
  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<KinoContentRepository> repositoryProvider;

  public ChannelViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<KinoContentRepository> repositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChannelViewModel get() {
    // Settings must come first to match the constructor; the two types differ, so swapping the
    // arguments would not compile.
    return newInstance(settingsRepositoryProvider.get(), repositoryProvider.get());
  }

  public static ChannelViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<KinoContentRepository> repositoryProvider) {
    return new ChannelViewModel_Factory(settingsRepositoryProvider, repositoryProvider);
  }

  public static ChannelViewModel newInstance(SettingsRepository settingsRepository,
      KinoContentRepository repository) {
    return new ChannelViewModel(settingsRepository, repository);
  }
}
