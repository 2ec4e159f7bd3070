/*
 * Provides ScheduleInteractor by handing a ContentRepository and a SettingsRepository to
 * DataModule.provideScheduleInteractor. The factory stores the module and the two providers. get
 * resolves them in that order, and the static provideScheduleInteractor delegates to the module
 * and rejects a null result. It takes the same inputs as the MovieInteractor factory but calls a
 * different module method.
 */
package ru.obsavel.android.tv.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.obsavel.android.dao.ContentRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.tv.ui.fragment.ScheduleInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataModule_ProvideScheduleInteractorFactory implements Factory<ScheduleInteractor> {
  public final DataModule module;

  // Despite the name repositoryProvider, this field supplies the ContentRepository that becomes
  // the module's first argument.
  public final Provider<ContentRepository> repositoryProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public DataModule_ProvideScheduleInteractorFactory(DataModule module,
      Provider<ContentRepository> repositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public ScheduleInteractor get() {
    return provideScheduleInteractor(module, repositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static DataModule_ProvideScheduleInteractorFactory create(DataModule module,
      Provider<ContentRepository> repositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new DataModule_ProvideScheduleInteractorFactory(module, repositoryProvider, settingsRepositoryProvider);
  }

  public static ScheduleInteractor provideScheduleInteractor(DataModule instance,
      ContentRepository repository, SettingsRepository settingsRepository) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException instead
    // of letting the null reach the injected class. No scope is recorded, so every get calls the
    // module again.
    return Preconditions.checkNotNullFromProvides(instance.provideScheduleInteractor(repository, settingsRepository));
  }
}
