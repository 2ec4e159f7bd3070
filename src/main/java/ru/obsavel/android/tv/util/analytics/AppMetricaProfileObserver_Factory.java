/*
 * Dagger factory for AppMetricaProfileObserver, whose only dependency is a UserRepository. The
 * component hands in a provider, and get() resolves it and passes the repository to newInstance.
 * The ScopeMetadata names singleton scope, but this class keeps no instance and builds a new
 * observer on each get().
 */
package ru.obsavel.android.tv.util.analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppMetricaProfileObserver_Factory implements Factory<AppMetricaProfileObserver> {
  /**
   * Resolved again on every get() call, so the repository instance is whatever this provider
   * returns at that moment.
   */
  public final Provider<UserRepository> userRepositoryProvider;

  public AppMetricaProfileObserver_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public AppMetricaProfileObserver get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static AppMetricaProfileObserver_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new AppMetricaProfileObserver_Factory(userRepositoryProvider);
  }

  /**
   * Builds the observer directly from a ready repository, without any provider.
   */
  public static AppMetricaProfileObserver newInstance(UserRepository userRepository) {
    return new AppMetricaProfileObserver(userRepository);
  }
}
