/*
 * Sets the userRepository field of a SearchFragment. The Provider is stored at construction; each
 * injectMembers call takes a value from it and passes that value to the static setter. Other code
 * can call the setter directly with a repository of its own.
 */
package ru.obsavel.android.tv.ui.fragment.search;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.UserRepository;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  // The provider is not resolved until injectMembers runs, so building the injector never creates
  // a repository.
  public final Provider<UserRepository> userRepositoryProvider;

  public SearchFragment_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new SearchFragment_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.search.SearchFragment.userRepository")
  public static void injectUserRepository(SearchFragment instance,
      UserRepository userRepository) {
    // The field is assigned directly, so it must stay non-private and reachable from this package.
    // The annotation above names that exact field for Dagger's tooling.
    instance.userRepository = userRepository;
  }
}
