/*
 * Base activity that connects RatingActivity to Hilt. Each constructor registers a listener that
 * injects members once the context is available. The ActivityComponentManager is created lazily,
 * once, and is shared by injection and by the view model factory. onCreate and onDestroy fill and
 * clear the saved-state handle holder around the activity's life. Only RatingActivity may extend
 * it, because inject casts this to that type.
 */
package ru.obsavel.android.tv.player.movie;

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

public abstract class Hilt_RatingActivity extends FragmentActivity implements GeneratedComponentManagerHolder {
   /**
    * Read without the lock on the fast path, so it is volatile; that makes a manager set by one
    * thread visible to the others.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentManagerLock = new Object();
   public boolean injected = false;

   public Hilt_RatingActivity() {
      this._initHiltInternal();
   }

   public Hilt_RatingActivity(int contentLayoutId) {
      super(contentLayoutId);
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      // ComponentActivity dispatches this from its onCreate, so injected fields are already set
      // when a subclass's onCreate returns from super.onCreate.
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         public void onContextAvailable(Context context) {
            Hilt_RatingActivity.this.inject();
         }
      });
   }

   private void initSavedStateHandleHolders() {
      if (this.componentManager().getSavedStateHandleHolder().isInvalid()) {
         this.componentManager().getSavedStateHandleHolder().setExtras(this.getDefaultViewModelCreationExtras());
      }
   }

   public final ActivityComponentManager componentManager() {
      // Double-checked locking: if two threads race here, only one ActivityComponentManager is
      // created and both get it.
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
      // The flag limits injection to once per instance, even if inject is also called directly.
      if (!this.injected) {
         this.injected = true;
         ((RatingActivity_GeneratedInjector)this.generatedComponent()).injectRatingActivity((RatingActivity) this);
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
