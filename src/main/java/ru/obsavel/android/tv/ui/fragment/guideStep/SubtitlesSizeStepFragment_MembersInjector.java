/*
 * Supplies a SubtitlesSizeStepFragment with its SubtitlesInteractor. The provider is held from
 * construction, and each injectMembers call reads it once and passes the value to the static
 * setter.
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
public final class SubtitlesSizeStepFragment_MembersInjector implements MembersInjector<SubtitlesSizeStepFragment> {
  public final Provider<SubtitlesInteractor> subtitlesInteractorProvider;

  public SubtitlesSizeStepFragment_MembersInjector(
      Provider<SubtitlesInteractor> subtitlesInteractorProvider) {
    this.subtitlesInteractorProvider = subtitlesInteractorProvider;
  }

  public static MembersInjector<SubtitlesSizeStepFragment> create(
      Provider<SubtitlesInteractor> subtitlesInteractorProvider) {
    return new SubtitlesSizeStepFragment_MembersInjector(subtitlesInteractorProvider);
  }

  @Override
  public void injectMembers(SubtitlesSizeStepFragment instance) {
    // Calling injectMembers again on the same fragment overwrites the field with whatever the
    // provider returns at that moment.
    injectSubtitlesInteractor(instance, subtitlesInteractorProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.SubtitlesSizeStepFragment.subtitlesInteractor")
  public static void injectSubtitlesInteractor(SubtitlesSizeStepFragment instance,
      SubtitlesInteractor subtitlesInteractor) {
    // This is a plain assignment with no null check, so the field must be reachable from this
    // package.
    instance.subtitlesInteractor = subtitlesInteractor;
  }
}
