/*
 * Hilt base activity for InAppBillingActivity. It injects that activity's members once, when the
 * activity first gets a Context, and owns the component manager that serves them.
 * componentManager() builds the ActivityComponentManager lazily on first use, and inject(),
 * generatedComponent() and the saved-state calls all go through it. onCreate fills the saved-state
 * handle holder with view-model extras, and onDestroy clears the holder.
 */
package ru.obsavel.android.modules.billing;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Hilt base for InAppBillingActivity. inject() casts this to InAppBillingActivity, so only that class may extend it.
 */
public abstract class Hilt_InAppBillingActivity extends FragmentActivity implements GeneratedComponentManagerHolder {
   public volatile ActivityComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   public Hilt_InAppBillingActivity() {
      this._initHiltInternal();
   }

   public Hilt_InAppBillingActivity(int contentLayoutId) {
      super(contentLayoutId);
      this._initHiltInternal();
   }

   private final void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         public void onContextAvailable(Context context) {
            Hilt_InAppBillingActivity.this.inject();
         }
      });
   }

   private final void initSavedStateHandleHolders() {
      if (this.componentManager().getSavedStateHandleHolder().isInvalid()) {
         this.componentManager().getSavedStateHandleHolder().setExtras(this.getDefaultViewModelCreationExtras());
      }
   }

   /**
    * Double-checked locking: the volatile field is read without the lock. Only a null read takes
    * componentManagerLock and checks again, so exactly one manager is ever built.
    */
   public final ActivityComponentManager componentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void inject() {
      // The injected flag turns a second call into a no-op, so members are set at most once.
      if (!this.injected) {
         this.injected = true;
         ((InAppBillingActivity_GeneratedInjector)this.generatedComponent()).injectInAppBillingActivity((InAppBillingActivity)this);
      }
   }

   @CallSuper
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.initSavedStateHandleHolders();
   }

   public void onDestroy() {
      super.onDestroy();
      this.componentManager().getSavedStateHandleHolder().clear();
   }
}
