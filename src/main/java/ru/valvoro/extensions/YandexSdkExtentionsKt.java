/*
 * Turns the callback-based instream ad loader into a suspending call. A SafeContinuation carries
 * the listener's loaded or failed callback back to the calling coroutine. A synchronous exception
 * from starting the load also resumes it, as a failure.
 */
package ru.valvoro.extensions;

import android.content.Context;

import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdLoadListener;
import com.yandex.mobile.ads.instream.InstreamAdLoader;
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class YandexSdkExtentionsKt {
   // Suspends until the loader reports a loaded ad or a failure.
   @Nullable
   public static final Object loadAd(@NotNull InstreamAdLoader loader, @NotNull Context context, @NotNull InstreamAdRequestConfiguration requestConfiguration, @NotNull Continuation<? super InstreamAd> completion) {
      // Intercepting the continuation makes the resume run through the caller's dispatcher.
      final SafeContinuation<? super InstreamAd> safeContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(completion));

      try {
         loader.loadInstreamAd(context, requestConfiguration);
         loader.setInstreamAdLoadListener(new InstreamAdLoadListener() {
            @Override
            public void onInstreamAdFailedToLoad(@NotNull String reason) {
               // The failure reason is wrapped in a plain Exception, which the suspended caller
               // receives as a throw.
               safeContinuation.resumeWith(ResultKt.createFailure(new Exception(reason)));
            }

            @Override
            public void onInstreamAdLoaded(@NotNull InstreamAd ad) {
               safeContinuation.resumeWith(ad);
            }
         });
      } catch (Exception e) {
         String message = e.getMessage();
         // A null message becomes an empty string, and the original exception's type and stack
         // trace are not carried over.
         Exception failure = new Exception(message == null ? "" : message);
         safeContinuation.resumeWith(ResultKt.createFailure(failure));
      }

      // If nothing has resumed yet, getOrThrow returns the suspension marker and the caller
      // suspends. If a resume already happened, it returns the ad or throws the failure right
      // away.
      return safeContinuation.getOrThrow();
   }
}
