/*
 * Fills the three dependency fields of a PlaybackOverlayActivity, each from its own provider held
 * since construction. injectMembers resolves the providers in order: the schedule interactor, then
 * the KinoTvApi client, then the user repository. It hands each value to a static setter that
 * assigns the field directly, so those fields must stay reachable from this package.
 */
package ru.obsavel.android.tv.ui.activity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.obsavel.android.UserRepository;
import ru.obsavel.android.dao.api.KinoTvApi;
import ru.obsavel.android.tv.ui.fragment.ScheduleInteractor;

@DaggerGenerated
@QualifierMetadata
public final class PlaybackOverlayActivity_MembersInjector implements MembersInjector<PlaybackOverlayActivity> {
  public final Provider<ScheduleInteractor> scheduleInteractorProvider;

  public final Provider<KinoTvApi> ktorKinoTvClientProvider;

  /**
   * Supplies a UserRepository, which is stored in the activity's authRepository field.
   */
  public final Provider<UserRepository> authRepositoryProvider;

  public PlaybackOverlayActivity_MembersInjector(
      Provider<ScheduleInteractor> scheduleInteractorProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<UserRepository> authRepositoryProvider) {
    this.scheduleInteractorProvider = scheduleInteractorProvider;
    this.ktorKinoTvClientProvider = ktorKinoTvClientProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  public static MembersInjector<PlaybackOverlayActivity> create(
      Provider<ScheduleInteractor> scheduleInteractorProvider,
      Provider<KinoTvApi> ktorKinoTvClientProvider,
      Provider<UserRepository> authRepositoryProvider) {
    return new PlaybackOverlayActivity_MembersInjector(scheduleInteractorProvider, ktorKinoTvClientProvider, authRepositoryProvider);
  }

  /**
   * Every call asks the providers again. If one of them throws, the fields assigned before it stay
   * set. A null instance fails inside the first setter, after scheduleInteractorProvider.get() has
   * run.
   */
  @Override
  public void injectMembers(PlaybackOverlayActivity instance) {
    injectScheduleInteractor(instance, scheduleInteractorProvider.get());
    injectKtorKinoTvClient(instance, ktorKinoTvClientProvider.get());
    injectAuthRepository(instance, authRepositoryProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.PlaybackOverlayActivity.scheduleInteractor")
  public static void injectScheduleInteractor(PlaybackOverlayActivity instance,
      ScheduleInteractor scheduleInteractor) {
    instance.scheduleInteractor = scheduleInteractor;
  }

  /**
   * Stores the KinoTvApi value unchecked in the field named ktorKinoTvClient, so a null argument
   * is written as null.
   */
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.PlaybackOverlayActivity.ktorKinoTvClient")
  public static void injectKtorKinoTvClient(PlaybackOverlayActivity instance,
      KinoTvApi ktorKinoTvClient) {
    instance.ktorKinoTvClient = ktorKinoTvClient;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.activity.PlaybackOverlayActivity.authRepository")
  public static void injectAuthRepository(PlaybackOverlayActivity instance,
      UserRepository authRepository) {
    instance.authRepository = authRepository;
  }
}
