/*
 * Hilt base for PurchaseStepsActivity. Each constructor registers a listener that calls inject
 * once the context is available. componentManager lazily creates the ActivityComponentManager used
 * by inject and by the view model factory. onCreate and onDestroy fill and clear the saved-state
 * handle holder. inject only resolves the component and checks the casts.
 */
package ru.obsavel.android.tv.ui.activity;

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

public abstract class Hilt_PurchaseStepsActivity extends FragmentActivity implements GeneratedComponentManagerHolder {
   /**
    * Volatile because the first null check runs outside the lock, so a manager published by one
    * thread is seen by the others.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   public Hilt_PurchaseStepsActivity() {
      this._initHiltInternal();
   }

   public Hilt_PurchaseStepsActivity(int contentLayoutId) {
      super(contentLayoutId);
      this._initHiltInternal();
   }

   private final void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         public void onContextAvailable(Context context) {
            Hilt_PurchaseStepsActivity.this.inject();
         }
      });
   }

   private final void initSavedStateHandleHolders() {
      // Extras are written only while the holder reports itself invalid, so existing extras are
      // never overwritten.
      if (this.componentManager().getSavedStateHandleHolder().isInvalid()) {
         this.componentManager().getSavedStateHandleHolder().setExtras(this.getDefaultViewModelCreationExtras());
      }
   }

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

   /**
    * Called only inside componentManager's lock, so an override needs no locking of its own.
    */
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
      if (!this.injected) {
         this.injected = true;
         // Nothing is injected into this activity; only the types are checked
         PurchaseStepsActivity_GeneratedInjector injector = (PurchaseStepsActivity_GeneratedInjector)this.generatedComponent();
         // Throws ClassCastException at the first onCreate if a class other than
         // PurchaseStepsActivity extends this one.
         PurchaseStepsActivity activity = (PurchaseStepsActivity)this;
      }

   }

   @CallSuper
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Follows super.onCreate, which has already run inject through the context listener.
      this.initSavedStateHandleHolders();
   }

   public void onDestroy() {
      super.onDestroy();
      this.componentManager().getSavedStateHandleHolder().clear();
   }
}
