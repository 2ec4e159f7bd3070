/*
 * Dagger factory that builds FavoriteHintRepository from an application Context provider. The
 * metadata marks the binding as singleton-scoped, but this factory keeps no instance itself: any
 * caching is left to the component that holds it.
 */
package ru.obsavel.android.tv.ui.cardview;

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
    "rawtypes"
})
public final class FavoriteHintRepository_Factory implements Factory<FavoriteHintRepository> {
  public final Provider<Context> contextProvider;

  public FavoriteHintRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FavoriteHintRepository get() {
    // The context is read from the provider on every call, so each get() makes a new repository.
    return newInstance(contextProvider.get());
  }

  public static FavoriteHintRepository_Factory create(Provider<Context> contextProvider) {
    return new FavoriteHintRepository_Factory(contextProvider);
  }

  // Static builder used by get(), and callable directly when a Context is already at hand.
  public static FavoriteHintRepository newInstance(Context context) {
    return new FavoriteHintRepository(context);
  }
}
