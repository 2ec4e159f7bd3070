/*
 * Dagger Factory that supplies a BinderHelperFactory2 for the module: get() and the static
 * provider method both end in constructing a BinderHelperFactory2Impl, and create() only wraps a
 * module so the graph can hold this factory.
 */
package ru.obsavel.android.tv.payment.smartpay;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.evlatix.common.binderhelper.BinderHelperFactory2;
import ru.evlatix.common.binderhelper.BinderHelperFactory2Impl;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SberPayModule_BinderHelperFactory2ProviderFactory implements Factory<BinderHelperFactory2> {
  public final SberPayModule module;

  public SberPayModule_BinderHelperFactory2ProviderFactory(SberPayModule module) {
    this.module = module;
  }

  @Override
  public BinderHelperFactory2 get() {
    return binderHelperFactory2Provider(module);
  }

  public static SberPayModule_BinderHelperFactory2ProviderFactory create(SberPayModule module) {
    return new SberPayModule_BinderHelperFactory2ProviderFactory(module);
  }

  // Builds a new BinderHelperFactory2Impl on every call without calling into the module, so two
  // get() calls yield two distinct objects unless a caller keeps one.
  public static BinderHelperFactory2 binderHelperFactory2Provider(SberPayModule instance) {
    return new BinderHelperFactory2Impl();
  }
}
