/*
 * Hilt entry point installed in FragmentComponent. Calling its one method has the fragment-level
 * component inject the dependencies of a SelectApiFragment.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SelectApiFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SelectApiFragment_GeneratedInjector {
  void injectSelectApiFragment(SelectApiFragment selectApiFragment);
}
