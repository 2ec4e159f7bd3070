/*
 * Dagger Factory for PlaybackResolvedUriStore; the store takes no dependencies, so one shared
 * factory instance serves every request.
 */
package ru.obsavel.android.tv.player;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlaybackResolvedUriStore_Factory implements Factory<PlaybackResolvedUriStore> {
  @Override
  public PlaybackResolvedUriStore get() {
    // Builds a new store on every call; the Singleton scope recorded in the annotation is not
    // applied inside this class.
    return newInstance();
  }

  public static PlaybackResolvedUriStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PlaybackResolvedUriStore newInstance() {
    return new PlaybackResolvedUriStore();
  }

  // Holder idiom: the JVM initializes INSTANCE lazily and once, on the first call to create().
  public static final class InstanceHolder {
    public static final PlaybackResolvedUriStore_Factory INSTANCE = new PlaybackResolvedUriStore_Factory();
  }
}
