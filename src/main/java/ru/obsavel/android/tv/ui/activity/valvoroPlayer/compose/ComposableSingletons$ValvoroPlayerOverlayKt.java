/*
 * Holds one shared composable lambda that takes a FocusRequester and two hide callbacks. It is
 * kept in a static field, so every caller reuses the same instance. When the composer decides to
 * execute, the body only emits trace start and end events while tracing is active. Otherwise it
 * skips to the end of its group.
 */
package ru.obsavel.android.tv.ui.activity.valvoroPlayer.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function5;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$ValvoroPlayerOverlayKt {
  @NotNull
    public static final ComposableSingletons$ValvoroPlayerOverlayKt INSTANCE = new ComposableSingletons$ValvoroPlayerOverlayKt();
  
  @NotNull
    public static Function5<FocusRequester, Function0<Unit>, Function0<Unit>, Composer, Integer, Unit> lambda$919441711 =
  
  (Function5) new ComposableLambdaImpl(919441711, false, new Function5<FocusRequester, Function0<? extends Unit>, Function0<? extends Unit>, Composer, Integer, Unit>() {
			public Unit invoke(FocusRequester focusRequester, Function0<? extends Unit> onHideControls, Function0<? extends Unit> onHideOverlay, 
				Composer composer, Integer changed) {
				// The mask 0x401 keeps bits 0 and 10 of changed, and only a result of exactly 1024
				// lets the composer skip. For example, changed = 1024 may skip, while changed =
				// 1025 gives 1025 and forces execution.
				if (composer.shouldExecute((changed & 0x401) != 1024, changed & 1)) {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(919441711,changed,-1,
  "ru.obsavel.android.tv.ui.activity.valvoroPlayer.compose.ComposableSingletons$ValvoroPlayerOverlayKt.lambda$919441711.<anonymous> (ValvoroPlayerOverlay.kt:61)");
					}

					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				} else {
					composer.skipToGroupEnd();
				}

				return Unit.INSTANCE;
			}
		});
  
  public ComposableSingletons$ValvoroPlayerOverlayKt() {
  }

  @NotNull
  public final Function5<FocusRequester, Function0<Unit>, Function0<Unit>, Composer, Integer, Unit> getLambda$919441711$tv_googletvRelease() {
        return lambda$919441711;
  }
}
