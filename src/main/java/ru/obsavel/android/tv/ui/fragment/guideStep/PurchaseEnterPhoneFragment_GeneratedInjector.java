/*
 * Hilt entry point installed in FragmentComponent. Its one method lets the fragment-level
 * component fill the injected fields of a PurchaseEnterPhoneFragment instance.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PurchaseEnterPhoneFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PurchaseEnterPhoneFragment_GeneratedInjector {
  void injectPurchaseEnterPhoneFragment(PurchaseEnterPhoneFragment purchaseEnterPhoneFragment);
}
