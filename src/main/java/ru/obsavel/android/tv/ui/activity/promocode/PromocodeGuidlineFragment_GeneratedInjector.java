/*
 * Hilt entry point, installed in the fragment component, that declares the call through which a
 * PromocodeGuidlineFragment instance receives its injected members at attach time.
 */
package ru.obsavel.android.tv.ui.activity.promocode;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = PromocodeGuidlineFragment.class
)
public interface PromocodeGuidlineFragment_GeneratedInjector {
  void injectPromocodeGuidlineFragment(PromocodeGuidlineFragment promocodeGuidlineFragment);
}
