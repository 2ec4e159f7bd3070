/*
 * Hilt entry point in FragmentComponent with one method, which the fragment-level component uses
 * to inject the dependencies of a QualityStepFragment instance.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = QualityStepFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface QualityStepFragment_GeneratedInjector {
  void injectQualityStepFragment(QualityStepFragment qualityStepFragment);
}
