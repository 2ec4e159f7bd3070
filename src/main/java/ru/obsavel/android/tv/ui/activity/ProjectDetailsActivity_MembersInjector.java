/*
 * Fills the single authRepository field of a ProjectDetailsActivity from a provider given at
 * construction or through create(). injectMembers asks the provider once per call and writes the
 * value through the static setter.
 */
package ru.obsavel.android.tv.ui.activity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.obsavel.android.AuthRepository;

@QualifierMetadata
@DaggerGenerated
public final class ProjectDetailsActivity_MembersInjector implements MembersInjector<ProjectDetailsActivity> {
  public final Provider<AuthRepository> authRepositoryProvider;

  public ProjectDetailsActivity_MembersInjector(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  public static MembersInjector<ProjectDetailsActivity> create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new ProjectDetailsActivity_MembersInjector(authRepositoryProvider);
  }

  @Override
  public void injectMembers(ProjectDetailsActivity instance) {
    // If the provider throws, the field keeps whatever it held before. A null instance fails in
    // the setter after get() has already run.
    injectAuthRepository(instance, authRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.ProjectDetailsActivity.authRepository")
  public static void injectAuthRepository(ProjectDetailsActivity instance,
      AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }
}
