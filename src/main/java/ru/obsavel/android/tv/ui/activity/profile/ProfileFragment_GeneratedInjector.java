/*
 * Hilt entry point installed in the fragment component. That component therefore implements this
 * interface, and its single method fills the injected members of a ProfileFragment.
 */
package ru.obsavel.android.tv.ui.activity.profile;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ProfileFragment.class
)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface ProfileFragment_GeneratedInjector {
  void injectProfileFragment(ProfileFragment profileFragment);
}
