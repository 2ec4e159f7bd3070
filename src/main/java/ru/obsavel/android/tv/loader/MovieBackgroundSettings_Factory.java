/*
 * Builds MovieBackgroundSettings for Dagger from a provider of the application Context. get asks
 * the provider anew on every call and constructs a new instance each time. newInstance lets
 * callers that already hold a Context skip the provider.
 */
package ru.obsavel.android.tv.loader;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MovieBackgroundSettings_Factory implements Factory<MovieBackgroundSettings> {
  // Must supply the application-qualified Context that the constructor's qualifier asks for, so
  // the settings never hold a shorter-lived Context.
  public final Provider<Context> contextProvider;

  public MovieBackgroundSettings_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MovieBackgroundSettings get() {
    return newInstance(contextProvider.get());
  }

  public static MovieBackgroundSettings_Factory create(Provider<Context> contextProvider) {
    return new MovieBackgroundSettings_Factory(contextProvider);
  }

  public static MovieBackgroundSettings newInstance(Context context) {
    return new MovieBackgroundSettings(context);
  }
}
