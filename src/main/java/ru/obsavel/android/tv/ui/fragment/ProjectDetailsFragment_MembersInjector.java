/*
 * Sets the authRepository field of a ProjectDetailsFragment that already exists. The provider is
 * stored at construction or through create. Each injectMembers call takes one AuthRepository from
 * it and routes it through the static injectAuthRepository, which other code can also call
 * directly with a value it already holds.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.obsavel.android.AuthRepository;

@QualifierMetadata
@DaggerGenerated
public final class ProjectDetailsFragment_MembersInjector implements MembersInjector<ProjectDetailsFragment> {
  public final Provider<AuthRepository> authRepositoryProvider;

  public ProjectDetailsFragment_MembersInjector(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  public static MembersInjector<ProjectDetailsFragment> create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new ProjectDetailsFragment_MembersInjector(authRepositoryProvider);
  }

  @Override
  public void injectMembers(ProjectDetailsFragment instance) {
    injectAuthRepository(instance, authRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.ProjectDetailsFragment.authRepository")
  public static void injectAuthRepository(ProjectDetailsFragment instance,
      AuthRepository authRepository) {
    // Plain field assignment: the field must be reachable from this package, and injecting twice
    // keeps only the second value.
    instance.authRepository = authRepository;
  }
}
