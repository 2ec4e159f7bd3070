/*
 * Builds a CatalogFiltersViewModel for the dependency graph. The two repository providers are
 * stored when the factory is constructed. Each get() call pulls one repository from each provider
 * and hands both to the view model constructor.
 */
package ru.obsavel.android.tv.ui.filter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.storage.KinoContentRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CatalogFiltersViewModel_Factory implements Factory<CatalogFiltersViewModel> {
  public final Provider<KinoContentRepository> repositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public CatalogFiltersViewModel_Factory(Provider<KinoContentRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public CatalogFiltersViewModel get() {
    // Each call constructs a new view model. Whether the repositories behind it are shared
    // instances depends only on how the supplied providers behave.
    return newInstance(repositoryProvider.get(), userRepositoryProvider.get());
  }

  /**
   * Static entry point that wraps the two providers without pulling from them yet.
   */
  public static CatalogFiltersViewModel_Factory create(
      Provider<KinoContentRepository> repositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new CatalogFiltersViewModel_Factory(repositoryProvider, userRepositoryProvider);
  }

  /**
   * Constructs the view model directly from ready repositories, bypassing the providers.
   */
  public static CatalogFiltersViewModel newInstance(KinoContentRepository repository,
      UserRepository userRepository) {
    return new CatalogFiltersViewModel(repository, userRepository);
  }
}
