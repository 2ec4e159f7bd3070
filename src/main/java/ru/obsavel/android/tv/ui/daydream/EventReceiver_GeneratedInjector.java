/*
 * Entry point through which the application-wide singleton component fills an EventReceiver's
 * fields, so receivers draw their dependencies from that component rather than an activity's.
 */
package ru.obsavel.android.tv.ui.daydream;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EventReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface EventReceiver_GeneratedInjector {
  void injectEventReceiver(EventReceiver eventReceiver);
}
