/*
 * Builds SearchViewModel instances from three providers: a Kino content repository, a Channel One
 * content repository and a movie interactor. create only wraps the providers and resolves nothing.
 * get resolves all three when a view model is requested and passes them to newInstance, which
 * calls the constructor. The argument order is fixed at kino, channel one, interactor.
 */
package ru.obsavel.android.tv.ui.fragment.search;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.obsavel.android.dao.storage.ChannelOneContentRepository;
import ru.obsavel.android.dao.storage.KinoContentRepository;
import ru.obsavel.android.tv.ui.fragment.MovieInteractor;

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
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  // Each provider is kept unresolved so that dependencies are looked up only when get builds a
  // view model.
  public final Provider<KinoContentRepository> kinoRepositoryProvider;

  public final Provider<ChannelOneContentRepository> channelOneRepositoryProvider;

  public final Provider<MovieInteractor> movieInteractorProvider;

  public SearchViewModel_Factory(Provider<KinoContentRepository> kinoRepositoryProvider,
      Provider<ChannelOneContentRepository> channelOneRepositoryProvider,
      Provider<MovieInteractor> movieInteractorProvider) {
    this.kinoRepositoryProvider = kinoRepositoryProvider;
    this.channelOneRepositoryProvider = channelOneRepositoryProvider;
    this.movieInteractorProvider = movieInteractorProvider;
  }

  @Override
  public SearchViewModel get() {
    // Every call takes values from the providers again and returns a new view model. Whether the
    // repositories are shared between calls depends on how their providers are scoped.
    return newInstance(kinoRepositoryProvider.get(), channelOneRepositoryProvider.get(), movieInteractorProvider.get());
  }

  public static SearchViewModel_Factory create(
      Provider<KinoContentRepository> kinoRepositoryProvider,
      Provider<ChannelOneContentRepository> channelOneRepositoryProvider,
      Provider<MovieInteractor> movieInteractorProvider) {
    return new SearchViewModel_Factory(kinoRepositoryProvider, channelOneRepositoryProvider, movieInteractorProvider);
  }

  // A static path that needs no providers. Its parameters must match the SearchViewModel
  // constructor in order and type, because they are passed through unchanged.
  public static SearchViewModel newInstance(KinoContentRepository kinoRepository,
      ChannelOneContentRepository channelOneRepository, MovieInteractor movieInteractor) {
    return new SearchViewModel(kinoRepository, channelOneRepository, movieInteractor);
  }
}
