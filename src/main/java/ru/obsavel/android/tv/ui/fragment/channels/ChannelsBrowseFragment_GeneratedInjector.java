/*
 * Declares the fragment-component method that injects a ChannelsBrowseFragment's members;
 * installing it in FragmentComponent makes every fragment component implement it.
 */
package ru.obsavel.android.tv.ui.fragment.channels;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChannelsBrowseFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChannelsBrowseFragment_GeneratedInjector {
  void injectChannelsBrowseFragment(ChannelsBrowseFragment channelsBrowseFragment);
}
