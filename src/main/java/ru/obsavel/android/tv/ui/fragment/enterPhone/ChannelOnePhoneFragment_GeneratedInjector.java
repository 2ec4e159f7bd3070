/*
 * Adds to the fragment component a method that injects ChannelOnePhoneFragment, so the component
 * must provide every dependency that fragment requests.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChannelOnePhoneFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChannelOnePhoneFragment_GeneratedInjector {
  void injectChannelOnePhoneFragment(ChannelOnePhoneFragment channelOnePhoneFragment);
}
