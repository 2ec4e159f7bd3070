/*
 * Sets the SubtitlesInteractor field of a SubtitlesSelectStepFragment. injectMembers takes one
 * value from the held provider and hands it to the static setter, which can also inject a given
 * value without any provider.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.viewmodels.SubtitlesInteractor;

@QualifierMetadata
@DaggerGenerated
public final class SubtitlesSelectStepFragment_MembersInjector implements MembersInjector<SubtitlesSelectStepFragment> {
  public final Provider<SubtitlesInteractor> subtitlesInteractorProvider;

  public SubtitlesSelectStepFragment_MembersInjector(
      Provider<SubtitlesInteractor> subtitlesInteractorProvider) {
    this.subtitlesInteractorProvider = subtitlesInteractorProvider;
  }

  public static MembersInjector<SubtitlesSelectStepFragment> create(
      Provider<SubtitlesInteractor> subtitlesInteractorProvider) {
    return new SubtitlesSelectStepFragment_MembersInjector(subtitlesInteractorProvider);
  }

  @Override
  public void injectMembers(SubtitlesSelectStepFragment instance) {
    // get() runs once per injection. Whether this fragment shares its interactor with other
    // screens depends on the binding's scope, not on this class.
    injectSubtitlesInteractor(instance, subtitlesInteractorProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.SubtitlesSelectStepFragment.subtitlesInteractor")
  public static void injectSubtitlesInteractor(SubtitlesSelectStepFragment instance,
      SubtitlesInteractor subtitlesInteractor) {
    // This is a direct field write, so the field must be non-private.
    instance.subtitlesInteractor = subtitlesInteractor;
  }
}
