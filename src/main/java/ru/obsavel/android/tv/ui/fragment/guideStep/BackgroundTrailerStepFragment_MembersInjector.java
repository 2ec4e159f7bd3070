/*
 * Fills the single injected field of a BackgroundTrailerStepFragment. The component builds one
 * injector through create, and injectMembers then pulls a MovieBackgroundSettings from the
 * provider on every call and stores it through the static setter.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import ru.obsavel.android.tv.loader.MovieBackgroundSettings;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class BackgroundTrailerStepFragment_MembersInjector implements MembersInjector<BackgroundTrailerStepFragment> {
  // Keeps the provider rather than a value, so each injection asks it again.
  public final Provider<MovieBackgroundSettings> movieBackgroundSettingsProvider;

  public BackgroundTrailerStepFragment_MembersInjector(
      Provider<MovieBackgroundSettings> movieBackgroundSettingsProvider) {
    this.movieBackgroundSettingsProvider = movieBackgroundSettingsProvider;
  }

  public static MembersInjector<BackgroundTrailerStepFragment> create(
      Provider<MovieBackgroundSettings> movieBackgroundSettingsProvider) {
    return new BackgroundTrailerStepFragment_MembersInjector(movieBackgroundSettingsProvider);
  }

  @Override
  public void injectMembers(BackgroundTrailerStepFragment instance) {
    injectMovieBackgroundSettings(instance, movieBackgroundSettingsProvider.get());
  }

  // Writes the field directly, so the fragment's movieBackgroundSettings must stay reachable from
  // this package. The annotation names the target field.
  @InjectedFieldSignature("ru.obsavel.android.tv.ui.fragment.guideStep.BackgroundTrailerStepFragment.movieBackgroundSettings")
  public static void injectMovieBackgroundSettings(BackgroundTrailerStepFragment instance,
      MovieBackgroundSettings movieBackgroundSettings) {
    instance.movieBackgroundSettings = movieBackgroundSettings;
  }
}
