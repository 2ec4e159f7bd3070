/*
 * Supplies the key-set flag for ChannelViewModel by delegating to KeyModule.provide(), which
 * returns true. create() hands out one shared instance kept in a nested holder class. Each get()
 * returns that same constant.
 */
package ru.obsavel.android.tv.ui.fragment.channels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ChannelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  public ChannelViewModel_HiltModules_KeyModule_ProvideFactory() {}

  public ChannelViewModel_HiltModules_KeyModule_ProvideFactory(int i) {}

  @Override
  public Boolean get() {
    return provide();
  }

  public static ChannelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialised only when it is first accessed here, so the shared factory
    // is built once, on demand, under the JVM's thread-safe class initialisation.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChannelViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final ChannelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChannelViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
