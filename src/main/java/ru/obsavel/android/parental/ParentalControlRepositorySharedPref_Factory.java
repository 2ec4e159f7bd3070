/*
 * Creates ParentalControlRepositorySharedPref objects from a Context provider. get reads the
 * Context and forwards it to the constructor through newInstance, producing a new repository on
 * each call.
 */
package ru.obsavel.android.parental;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The qualifier metadata records that the Context dependency is the one qualified with Hilt's
 * ApplicationContext, so the repository receives the application context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ParentalControlRepositorySharedPref_Factory implements Factory<ParentalControlRepositorySharedPref> {
  public final Provider<Context> contextProvider;

  public ParentalControlRepositorySharedPref_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ParentalControlRepositorySharedPref get() {
    return newInstance(contextProvider.get());
  }

  public static ParentalControlRepositorySharedPref_Factory create(
      Provider<Context> contextProvider) {
    return new ParentalControlRepositorySharedPref_Factory(contextProvider);
  }

  public static ParentalControlRepositorySharedPref newInstance(Context context) {
    return new ParentalControlRepositorySharedPref(context);
  }
}
