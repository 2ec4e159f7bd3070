/*
 * Fills the six dependency fields of an UpdateRecommendationsService from stored providers. The
 * providers are fixed at construction, through the constructor or create(). Each injectMembers
 * call asks every provider for a value once and passes it to a static setter that writes the
 * matching field directly. The static setters also let a caller supply values it has already
 * resolved, skipping the providers. Because the fields are written from outside the class, they
 * must stay visible to this package.
 */
package ru.obsavel.android.tv.recommendation;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.obsavel.android.AuthRepository;
import ru.obsavel.android.dao.MovieRepository;
import ru.obsavel.android.dao.SettingsRepository;
import ru.obsavel.android.dao.storage.ChannelOneContentRepository;
import ru.obsavel.android.dao.storage.ChannelOneViewRepository;
import ru.obsavel.android.tv.ui.fragment.MovieInteractor;

@QualifierMetadata
@DaggerGenerated
public final class UpdateRecommendationsService_MembersInjector implements MembersInjector<UpdateRecommendationsService> {
  /**
   * Supplies the value for the service's repository field; the other five providers follow the
   * same pattern, one per field.
   */
  public final Provider<ChannelOneContentRepository> repositoryProvider;

  public final Provider<MovieRepository> movieRepositoryProvider;

  public final Provider<MovieInteractor> movieMainInteractorProvider;

  public final Provider<SettingsRepository> settingsRepositoryProvider;

  public final Provider<AuthRepository> authRepositoryProvider;

  public final Provider<ChannelOneViewRepository> localViewsRepositoryProvider;

  public UpdateRecommendationsService_MembersInjector(
      Provider<ChannelOneContentRepository> repositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<MovieInteractor> movieMainInteractorProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ChannelOneViewRepository> localViewsRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.movieMainInteractorProvider = movieMainInteractorProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.localViewsRepositoryProvider = localViewsRepositoryProvider;
  }

  /**
   * Same as calling the constructor; no provider is resolved until injectMembers runs.
   */
  public static MembersInjector<UpdateRecommendationsService> create(
      Provider<ChannelOneContentRepository> repositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<MovieInteractor> movieMainInteractorProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<ChannelOneViewRepository> localViewsRepositoryProvider) {
    return new UpdateRecommendationsService_MembersInjector(repositoryProvider, movieRepositoryProvider, movieMainInteractorProvider, settingsRepositoryProvider, authRepositoryProvider, localViewsRepositoryProvider);
  }

  /**
   * Resolves and assigns in a fixed order, repository first and localViewsRepository last. If a
   * provider's get() throws, the fields set before it keep their values and the later ones stay
   * untouched. For example, a failure in settingsRepositoryProvider leaves repository,
   * movieRepository and movieMainInteractor filled, while authRepository and localViewsRepository
   * are not set. A null instance fails with NullPointerException in the first setter, after
   * repositoryProvider.get() has already run.
   */
  @Override
  public void injectMembers(UpdateRecommendationsService instance) {
    injectRepository(instance, repositoryProvider.get());
    injectMovieRepository(instance, movieRepositoryProvider.get());
    injectMovieMainInteractor(instance, movieMainInteractorProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectAuthRepository(instance, authRepositoryProvider.get());
    injectLocalViewsRepository(instance, localViewsRepositoryProvider.get());
  }

  /**
   * The annotation records the full name of the field written below, and it has to name the same
   * field as the assignment.
   */
  @InjectedFieldSignature("ru.obsavel.android.tv.recommendation.UpdateRecommendationsService.repository")
  public static void injectRepository(UpdateRecommendationsService instance,
      ChannelOneContentRepository repository) {
    // Plain field write with no null check, so a null repository is stored as is.
    instance.repository = repository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.recommendation.UpdateRecommendationsService.movieRepository")
  public static void injectMovieRepository(UpdateRecommendationsService instance,
      MovieRepository movieRepository) {
    instance.movieRepository = movieRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.recommendation.UpdateRecommendationsService.movieMainInteractor")
  public static void injectMovieMainInteractor(UpdateRecommendationsService instance,
      MovieInteractor movieMainInteractor) {
    instance.movieMainInteractor = movieMainInteractor;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.recommendation.UpdateRecommendationsService.settingsRepository")
  public static void injectSettingsRepository(UpdateRecommendationsService instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.recommendation.UpdateRecommendationsService.authRepository")
  public static void injectAuthRepository(UpdateRecommendationsService instance,
      AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.recommendation.UpdateRecommendationsService.localViewsRepository")
  public static void injectLocalViewsRepository(UpdateRecommendationsService instance,
      ChannelOneViewRepository localViewsRepository) {
    instance.localViewsRepository = localViewsRepository;
  }
}
