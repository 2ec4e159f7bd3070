/*
 * Dagger provider for PkvsTrailerPlayerFactory: create() hands back one shared provider instance,
 * while each get() or newInstance() call builds a fresh factory with the no-argument constructor,
 * so separate calls share no factory state.
 */
package ru.obsavel.android.tv.player.pkvs.trailer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PkvsTrailerPlayerFactory_Factory implements Factory<PkvsTrailerPlayerFactory> {
  @Override
  public PkvsTrailerPlayerFactory get() {
    return newInstance();
  }

  public static PkvsTrailerPlayerFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PkvsTrailerPlayerFactory newInstance() {
    return new PkvsTrailerPlayerFactory();
  }

  // The nested holder is initialised only when create() first reads INSTANCE, which gives one
  // lazily built provider per class loader.
  public static final class InstanceHolder {
    public static final PkvsTrailerPlayerFactory_Factory INSTANCE = new PkvsTrailerPlayerFactory_Factory();
  }
}
