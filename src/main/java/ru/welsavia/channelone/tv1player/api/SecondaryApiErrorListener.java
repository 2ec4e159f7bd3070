/*
 * Defines two callbacks for backend failures. One reports responses that could not be parsed, the
 * other reports non-success HTTP status codes, and both carry the request URL and the cause when
 * known.
 */
package ru.welsavia.channelone.tv1player.api;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Call back to notify about errors while working with
 * android tv player backend service.
 */
public interface SecondaryApiErrorListener {

    void onParseResponseError(@Nullable String requestUrl, @Nullable Throwable throwable);

    void onRequestHttpErrorCode(
            int httpCode,
            @Nullable String requestUrl,
            @Nullable Throwable throwable
    );

    /**
     * No-op implementation shared as a singleton, for callers that need a listener but do not act
     * on errors.
     */
    final class Empty implements SecondaryApiErrorListener {

        @NotNull
        public static final Empty INSTANCE = new Empty();

        private Empty() {
            //empty
        }

        @Override
        public void onParseResponseError(
                @Nullable String requestUrl,
                @Nullable Throwable throwable
        ) {
        }

        @Override
        public void onRequestHttpErrorCode(
                int httpCode,
                @Nullable String requestUrl,
                @Nullable Throwable throwable
        ) {
        }
    }
}
