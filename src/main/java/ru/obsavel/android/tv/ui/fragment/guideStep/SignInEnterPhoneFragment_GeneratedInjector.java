/*
 * Declares a Hilt entry point in the fragment component, whose method lets that component inject
 * SignInEnterPhoneFragment, including the field it inherits from BaseEnterPhoneFragment.
 */
package ru.obsavel.android.tv.ui.fragment.guideStep;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SignInEnterPhoneFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SignInEnterPhoneFragment_GeneratedInjector {
  void injectSignInEnterPhoneFragment(SignInEnterPhoneFragment signInEnterPhoneFragment);
}
