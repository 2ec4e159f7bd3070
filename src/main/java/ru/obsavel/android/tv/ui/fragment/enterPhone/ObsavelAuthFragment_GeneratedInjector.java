/*
 * Lets Hilt's fragment component inject an ObsavelAuthFragment. Because it is installed in
 * FragmentComponent, that component must supply every dependency the fragment requests.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the fragment component injects ObsavelAuthFragment's fields.
 */
@OriginatingElement(
    topLevelClass = ObsavelAuthFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ObsavelAuthFragment_GeneratedInjector {
  void injectObsavelAuthFragment(ObsavelAuthFragment obsavelAuthFragment);
}
