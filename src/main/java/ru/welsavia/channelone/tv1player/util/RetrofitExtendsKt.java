/*
 * Adapts Retrofit's callback-based Call to Kotlin suspending functions that take an explicit
 * Continuation. Each function enqueues the call and resumes the continuation from the Retrofit
 * callback, then returns either the suspension marker or a result that is already available. A
 * non-2xx response becomes an HttpRequestException carrying the response code. On a transport
 * failure, a socket timeout is mapped to 504 and an unknown host to 404, and other throwables pass
 * through unchanged. await yields the body, awaitResponse yields the whole Response, and
 * awaitResponseCancellable also cancels the HTTP call when the coroutine is cancelled.
 */
package ru.welsavia.channelone.tv1player.util;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuationImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RetrofitExtendsKt {
    /**
     * These hold the same values as the literals in the onFailure mappings: an unresolved host is
     * reported as 404 and a socket timeout as 504.
     */
    public static final int HOST_NOT_FOUND = 404;
    public static final int TIMEOUT_GATEWAY = 504;

    /**
     * Suspends until the call completes and yields the non-null response body. The returned Object
     * is either that body or the coroutine suspension marker; failures are thrown or delivered
     * through the continuation, not returned.
     */
    @Nullable
    public static final <T> Object await(@NotNull final Call<T> call, @NotNull Continuation<? super T> continuation) {
        // Wrapping the intercepted continuation makes the resume run through the caller's
        // dispatcher, and SafeContinuation copes with the callback firing before getOrThrow is
        // reached.
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation), CoroutineSingletons.UNDECIDED);
        SafeContinuation callbackContinuation = safeContinuation;
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(@NotNull Call<T> enqueuedCall, @NotNull Response<T> response) {
                if (response.isSuccessful()) {
                    T body = response.body();
                    // A successful status with no body, such as a 204, fails with a plain "Empty
                    // data" exception instead of resuming with null.
                    if (body == null) {
                        Exception exc = new Exception("Empty data");
                        Continuation<T> target = callbackContinuation;
                        target.resumeWith(new Result.Failure(exc));
                        return;
                    }
                    Continuation<T> target = callbackContinuation;
                    target.resumeWith(body);
                    return;
                }
                // Any status outside 200..299 lands here. For example, a 500 reply resumes with
                // HttpRequestException(500), which the suspended caller sees as a thrown
                // exception.
                Continuation<T> target = callbackContinuation;
                HttpRequestException httpRequestException = new HttpRequestException(response.code());
                target.resumeWith(new Result.Failure(httpRequestException));
            }

            @Override
            public void onFailure(@NotNull Call<T> enqueuedCall, @NotNull Throwable t) {
                // Timeouts and unresolved hosts are reported as HTTP-like status codes
                int statusCode = 0;
                if (t instanceof SocketTimeoutException) {
                    statusCode = 504;
                } else if (t instanceof UnknownHostException) {
                    statusCode = 404;
                }
                // A code of 0 means neither mapped exception type matched, so the original
                // throwable is passed through below.
                if (statusCode != 0) {
                    Continuation<T> target = callbackContinuation;
                    HttpRequestException httpRequestException = new HttpRequestException(statusCode);
                    target.resumeWith(new Result.Failure(httpRequestException));
                    return;
                }
                Continuation<T> target = callbackContinuation;
                target.resumeWith(new Result.Failure(t));
            }
        });
        // getOrThrow returns the suspension marker if the callback has not run yet, returns the
        // value if the callback already resumed, or throws the stored exception if it resumed with
        // a failure.
        Object result = safeContinuation.getOrThrow();
        return result;
    }

    /**
     * Unlike await, a successful response is returned whole, so a null body is allowed and the
     * headers stay reachable; only non-2xx codes and transport errors fail.
     */
    @Nullable
    public static final <T> Object awaitResponse(@NotNull final Call<T> call, @NotNull Continuation<? super Response<T>> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation), CoroutineSingletons.UNDECIDED);
        SafeContinuation callbackContinuation = safeContinuation;
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(@NotNull Call<T> enqueuedCall, @NotNull Response<T> response) {
                if (response.isSuccessful()) {
                    Continuation<Response<T>> target = callbackContinuation;
                    target.resumeWith(response);
                    return;
                }
                Continuation<Response<T>> target = callbackContinuation;
                HttpRequestException httpRequestException = new HttpRequestException(response.code());
                target.resumeWith(new Result.Failure(httpRequestException));
            }

            @Override
            public void onFailure(@NotNull Call<T> enqueuedCall, @NotNull Throwable t) {
                // Timeouts and unresolved hosts are reported as HTTP-like status codes
                int statusCode = 0;
                if (t instanceof SocketTimeoutException) {
                    statusCode = 504;
                } else if (t instanceof UnknownHostException) {
                    statusCode = 404;
                }
                if (statusCode != 0) {
                    Continuation<Response<T>> target = callbackContinuation;
                    HttpRequestException httpRequestException = new HttpRequestException(statusCode);
                    target.resumeWith(new Result.Failure(httpRequestException));
                    return;
                }
                Continuation<Response<T>> target = callbackContinuation;
                target.resumeWith(new Result.Failure(t));
            }
        });
        // Same three outcomes as in await: the suspension marker, a ready Response, or the stored
        // exception thrown.
        Object result = safeContinuation.getOrThrow();
        return result;
    }

    /**
     * In this variant, cancelling the coroutine while it waits runs the handler registered below,
     * which cancels the Retrofit call.
     */
    @Nullable
    public static final <T> Object awaitResponseCancellable(final @NotNull Call<T> call, @NotNull Continuation<? super Response<T>> continuation) {
        final CancellableContinuationImpl cancellable = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        // initCancellability links this continuation to the caller's Job and must run before
        // getResult so that a cancellation is observed.
        cancellable.initCancellability();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(@NotNull Call<T> enqueuedCall, @NotNull Response<T> response) {
                if (response.isSuccessful()) {
                    Continuation<Response<T>> target = cancellable;
                    target.resumeWith(response);
                    return;
                }
                Continuation<Response<T>> target = cancellable;
                HttpRequestException httpRequestException = new HttpRequestException(response.code());
                target.resumeWith(new Result.Failure(httpRequestException));
            }

            @Override
            public void onFailure(@NotNull Call<T> enqueuedCall, @NotNull Throwable t) {
                // Timeouts and unresolved hosts are reported as HTTP-like status codes
                int statusCode = 0;
                if (t instanceof SocketTimeoutException) {
                    statusCode = 504;
                } else if (t instanceof UnknownHostException) {
                    statusCode = 404;
                }
                if (statusCode != 0) {
                    Continuation<Response<T>> target = cancellable;
                    HttpRequestException httpRequestException = new HttpRequestException(statusCode);
                    target.resumeWith(new Result.Failure(httpRequestException));
                    return;
                }
                Continuation<Response<T>> target = cancellable;
                target.resumeWith(new Result.Failure(t));
            }
        });
        // On cancellation the handler calls call.cancel(), which aborts the in-flight request; the
        // cause passed to the handler is not used.
        cancellable.invokeOnCancellation(new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable cause) {
                cancelCall(cause);
                return Unit.INSTANCE;
            }

            public final void cancelCall(@Nullable Throwable it) {
                call.cancel();
            }
        });
        // getResult returns the suspension marker while waiting, or the result at once if the
        // callback already resumed.
        Object result = cancellable.getResult();
        return result;
    }
}
