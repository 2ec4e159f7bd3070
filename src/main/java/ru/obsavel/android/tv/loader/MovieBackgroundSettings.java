/*
 * Keeps one boolean, whether the trailer background is enabled, in a private SharedPreferences
 * file and mirrors it in a MutableStateFlow so observers see changes. The constructor reads the
 * stored value into the flow. setTrailerBackgroundEnable updates the flow and then writes the
 * preference. Flow and file stay in step only while every write goes through that setter.
 */
package ru.obsavel.android.tv.loader;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.internal.StabilityInferred;

import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;
import javax.inject.Singleton;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

@Singleton
@StabilityInferred(parameters = 0)
public final class MovieBackgroundSettings {
   public static final int $stable = 8;
   @NotNull
   public final Context context;
   @NotNull
   public final Lazy shredprefDelegate;
   @NotNull
   public final MutableStateFlow<Boolean> isEnable;

   @Inject
   public MovieBackgroundSettings(@ApplicationContext @NotNull Context context) {
      super();
      this.context = context;
      // The file is opened only on first access. This line must follow the
      // context assignment, because the lambda reads the context field.
      this.shredprefDelegate = LazyKt.lazy(() -> getContext().getSharedPreferences("movie_background", Context.MODE_PRIVATE));
      // Reading the flag here forces the lazy preferences file open during construction, so this
      // line must follow the lazy assignment above.
      this.isEnable = StateFlowKt.MutableStateFlow(this.isTrailerBackgroundEnable());
   }

   @NotNull
   public final Context getContext() {
      return this.context;
   }

   public final SharedPreferences getShredpref() {
      return (SharedPreferences)this.shredprefDelegate.getValue();
   }

   @NotNull
   public final MutableStateFlow<Boolean> isEnable() {
      return this.isEnable;
   }

   public final boolean isTrailerBackgroundEnable() {
      // Returns false when the key has never been written, so a fresh install starts disabled.
      return this.getShredpref().getBoolean("isEnable", false);
   }

   public final void setTrailerBackgroundEnable(boolean enabled) {
      SharedPreferences.Editor editor = this.getShredpref().edit();
      // The flow changes before the commit, so collectors can see the new value before it reaches
      // the file.
      this.isEnable.setValue(enabled);
      editor.putBoolean("isEnable", enabled).commit();
   }
}
