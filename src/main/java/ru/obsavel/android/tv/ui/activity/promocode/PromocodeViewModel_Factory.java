/*
 * Builds PromocodeViewModel instances from two providers: one for the API client and one for the
 * user repository.
 */
package ru.obsavel.android.tv.ui.activity.promocode;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.api.KinoTvApi;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PromocodeViewModel_Factory implements Factory<PromocodeViewModel> {
  public final Provider<KinoTvApi> kinoTvApiProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public PromocodeViewModel_Factory(Provider<KinoTvApi> kinoTvApiProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.kinoTvApiProvider = kinoTvApiProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public PromocodeViewModel get() {
    // Each call pulls values from both providers and constructs a new view model; no instance is
    // cached here.
    return newInstance(kinoTvApiProvider.get(), userRepositoryProvider.get());
  }

  public static PromocodeViewModel_Factory create(Provider<KinoTvApi> kinoTvApiProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new PromocodeViewModel_Factory(kinoTvApiProvider, userRepositoryProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the view model without going through
   * providers.
   */
  public static PromocodeViewModel newInstance(KinoTvApi kinoTvApi, UserRepository userRepository) {
    return new PromocodeViewModel(kinoTvApi, userRepository);
  }
}
