/*
 * Hilt base for ProfileActivity. Each constructor registers a listener that calls inject once the
 * context is available. componentManager lazily creates the ActivityComponentManager that inject
 * and the view model factory share. onCreate and onDestroy set and clear the saved-state handle
 * holder. inject resolves the component and checks the casts without assigning fields.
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

public abstract class Hilt_ProfileActivity extends FragmentActivity implements GeneratedComponentManagerHolder {
   public volatile ActivityComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   /**
    * Plain boolean set in inject; it stops a second call from repeating the work.
    */
   public boolean injected = false;

   public Hilt_ProfileActivity() {
      this._initHiltInternal();
   }

   public Hilt_ProfileActivity(int contentLayoutId) {
      super(contentLayoutId);
      this._initHiltInternal();
   }

   private final void _initHiltInternal() {
      // ComponentActivity fires this from its onCreate, so the component is resolved before
      // subclass code after super.onCreate.
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         public void onContextAvailable(Context context) {
            Hilt_ProfileActivity.this.inject();
         }
      });
   }

   private final void initSavedStateHandleHolders() {
      if (this.componentManager().getSavedStateHandleHolder().isInvalid()) {
         this.componentManager().getSavedStateHandleHolder().setExtras(this.getDefaultViewModelCreationExtras());
      }
   }

   public final ActivityComponentManager componentManager() {
      // Double-checked locking: the lock is taken only while the manager is still null, and the
      // recheck stops two threads from each creating one.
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
      if (!this.injected) {
         this.injected = true;
         // Nothing is injected into this activity; only the types are checked
         ProfileActivity_GeneratedInjector injector = (ProfileActivity_GeneratedInjector)this.generatedComponent();
         // Throws ClassCastException at the first onCreate if a class other than ProfileActivity
         // extends this one.
         ProfileActivity activity = (ProfileActivity)this;
      }

   }

   @CallSuper
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Called after super.onCreate, because by then injection has run and the default view model
      // creation extras are available.
      this.initSavedStateHandleHolders();
   }

   public void onDestroy() {
      super.onDestroy();
      this.componentManager().getSavedStateHandleHolder().clear();
   }
}
