/*
 * Dagger-generated factory that obtains a BinderHelperFactory2 by calling
 * binderHelperFactory2Provider on a given SberPayModule instance. get delegates to the static
 * helper, and the helper rejects a null result. The module object is held, so the module's own
 * method decides whether results are shared.
 */
package ru.obsavel.android.tv.sberpay;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.evlatix.common.binderhelper.BinderHelperFactory2;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SberPayModule_BinderHelperFactory2ProviderFactory implements Factory<BinderHelperFactory2> {
  private final SberPayModule module;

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

  public static BinderHelperFactory2 binderHelperFactory2Provider(SberPayModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the @Provides method returns null,
    // so callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.binderHelperFactory2Provider());
  }
}
