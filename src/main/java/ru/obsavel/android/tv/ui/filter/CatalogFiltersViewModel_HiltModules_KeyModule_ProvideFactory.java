/*
 * Supplies the constant true value for the view model key set through the Factory interface. One
 * shared instance serves every caller of create(). get() only boxes the result of the static
 * provide().
 */
package ru.obsavel.android.tv.ui.filter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class CatalogFiltersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CatalogFiltersViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return true;
  }

  public static final class InstanceHolder {
    /**
     * Holder-class idiom: the JVM initializes this class on first access, so the single instance
     * is created once and lazily, without explicit locking.
     */
    public static final CatalogFiltersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CatalogFiltersViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
