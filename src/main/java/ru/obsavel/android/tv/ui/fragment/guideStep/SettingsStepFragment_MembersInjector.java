/*
 * Fills the two injected fields of a SettingsStepFragment: the subtitles interactor and the movie
 * background settings. The constructor and create keep one provider per field. injectMembers draws
 * a value from each provider and passes it to the matching static setter, which writes the field
 * directly.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.tv.loader.MovieBackgroundSettings;
import ru.obsavel.android.viewmodels.SubtitlesInteractor;

@QualifierMetadata
@DaggerGenerated
public final class SettingsStepFragment_MembersInjector implements MembersInjector<SettingsStepFragment> {
  public final Provider<SubtitlesInteractor> subtitlesInteractorProvider;

  public final Provider<MovieBackgroundSettings> movieBackgroundSettingsProvider;

  public SettingsStepFragment_MembersInjector(
      Provider<SubtitlesInteractor> subtitlesInteractorProvider,
      Provider<MovieBackgroundSettings> movieBackgroundSettingsProvider) {
    this.subtitlesInteractorProvider = subtitlesInteractorProvider;
    this.movieBackgroundSettingsProvider = movieBackgroundSettingsProvider;
  }

  public static MembersInjector<SettingsStepFragment> create(
      Provider<SubtitlesInteractor> subtitlesInteractorProvider,
      Provider<MovieBackgroundSettings> movieBackgroundSettingsProvider) {
    return new SettingsStepFragment_MembersInjector(subtitlesInteractorProvider, movieBackgroundSettingsProvider);
  }

  @Override
  public void injectMembers(SettingsStepFragment instance) {
    // The subtitles interactor is set before the background settings. Neither setter reads the
    // other field, so this order carries no dependency between them.
    injectSubtitlesInteractor(instance, subtitlesInteractorProvider.get());
    injectMovieBackgroundSettings(instance, movieBackgroundSettingsProvider.get());
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.SettingsStepFragment.subtitlesInteractor")
  public static void injectSubtitlesInteractor(SettingsStepFragment instance,
      SubtitlesInteractor subtitlesInteractor) {
    // This is a plain field write, so subtitlesInteractor must be visible from this package rather
    // than private. No null check is made on the value.
    instance.subtitlesInteractor = subtitlesInteractor;
  }

  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.SettingsStepFragment.movieBackgroundSettings")
  public static void injectMovieBackgroundSettings(SettingsStepFragment instance,
      MovieBackgroundSettings movieBackgroundSettings) {
    // The background settings field is written directly in the same way.
    instance.movieBackgroundSettings = movieBackgroundSettings;
  }
}
