/*
 * Builds ScheduleInteractor for Dagger from two dependencies: the content repository and the
 * settings repository. get resolves both providers and passes the results to newInstance. The
 * static create and newInstance methods let a component build the factory or the interactor
 * directly.
 */
package ru.obsavel.android.tv.ui.fragment.schedule;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.storage.ChannelOneContentRepository;

/**
 * Records that ScheduleInteractor is Singleton-scoped, so the component keeps one shared
 * interactor instead of building a new one for each request.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ScheduleInteractor_Factory implements Factory<ScheduleInteractor> {
  public final Provider<ChannelOneContentRepository> repositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public ScheduleInteractor_Factory(Provider<ChannelOneContentRepository> repositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public ScheduleInteractor get() {
    // Resolves the content repository first, then the settings repository, matching the
    // constructor's argument order.
    return newInstance(repositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static ScheduleInteractor_Factory create(
      Provider<ChannelOneContentRepository> repositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new ScheduleInteractor_Factory(repositoryProvider, settingsRepositoryProvider);
  }

  /**
   * Parameter order matches the ScheduleInteractor constructor, and no dependency is resolved
   * here, only passed through.
   */
  public static ScheduleInteractor newInstance(ChannelOneContentRepository repository,
      SettingsRepository settingsRepository) {
    return new ScheduleInteractor(repository, settingsRepository);
  }
}
