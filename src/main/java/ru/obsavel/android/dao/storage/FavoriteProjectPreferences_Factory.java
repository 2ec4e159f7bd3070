/*
 * Creates FavoriteProjectPreferences from an Android Context, fetching the Context from its
 * Provider on each get() and passing it to the constructor through newInstance.
 */
package ru.obsavel.android.dao.storage;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The qualifier metadata marks the Context dependency as the application context, so the
 * preferences object receives the application-level Context; the Singleton scope is only recorded,
 * as no instance is kept.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FavoriteProjectPreferences_Factory implements Factory<FavoriteProjectPreferences> {
  public final Provider<Context> contextProvider;

  public FavoriteProjectPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FavoriteProjectPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static FavoriteProjectPreferences_Factory create(Provider<Context> contextProvider) {
    return new FavoriteProjectPreferences_Factory(contextProvider);
  }

  public static FavoriteProjectPreferences newInstance(Context context) {
    return new FavoriteProjectPreferences(context);
  }
}
