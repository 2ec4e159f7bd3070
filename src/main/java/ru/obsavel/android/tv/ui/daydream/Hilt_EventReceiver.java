/*
 * Base class for EventReceiver that fills its fields on the first onReceive: inject finds the
 * component for the given context, casts it to the receiver's entry point and injects this object.
 * A volatile flag checked before and inside the lock lets that run only once per receiver even
 * when broadcasts arrive on several threads.
 */
package ru.obsavel.android.tv.ui.daydream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.OnReceiveBytecodeInjectionMarker;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

@OnReceiveBytecodeInjectionMarker
public abstract class Hilt_EventReceiver extends BroadcastReceiver {
  public volatile boolean injected = false;

  public final Object injectedLock = new Object();

  public void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((EventReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectEventReceiver((EventReceiver) this);
          injected = true;
        }
      }
    }
  }

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    // Subclasses must call super.onReceive before touching injected fields, as the CallSuper
    // marker requires.
    inject(context);
  }
}
