/*
 * Fragment-component entry point. The component implements injectPromoScreenFragment to fill a
 * PromoScreenFragment's injectable fields from its bindings.
 */
package ru.obsavel.android.tv.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PromoScreenFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PromoScreenFragment_GeneratedInjector {
  void injectPromoScreenFragment(PromoScreenFragment promoScreenFragment);
}
