/*
 * Dagger Factory that builds a PlayerFeedbackManager around an ErrorLogRepository taken from its
 * provider. get() asks the provider again on each call and then calls newInstance(), which runs
 * the constructor, so every call produces a new manager.
 */
package ru.obsavel.android.tv.player;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.ErrorLogRepository;

/**
 * The Singleton scope is only recorded here as metadata; nothing in this class caches the manager.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlayerFeedbackManager_Factory implements Factory<PlayerFeedbackManager> {
  public final Provider<ErrorLogRepository> errorLogRepositoryProvider;

  public PlayerFeedbackManager_Factory(Provider<ErrorLogRepository> errorLogRepositoryProvider) {
    this.errorLogRepositoryProvider = errorLogRepositoryProvider;
  }

  @Override
  public PlayerFeedbackManager get() {
    return newInstance(errorLogRepositoryProvider.get());
  }

  public static PlayerFeedbackManager_Factory create(
      Provider<ErrorLogRepository> errorLogRepositoryProvider) {
    return new PlayerFeedbackManager_Factory(errorLogRepositoryProvider);
  }

  // Takes the repository directly, for a caller that already holds one.
  public static PlayerFeedbackManager newInstance(ErrorLogRepository errorLogRepository) {
    return new PlayerFeedbackManager(errorLogRepository);
  }
}
