/*
 * Media3 data source that fetches a DataSpec through TeleportApi and streams the response body to
 * the player. open builds a request from the spec, executes it and rejects non-2xx statuses. It
 * then discards bytes up to the requested position by reading them, and sets a byte budget. read
 * draws from the response stream while counting that budget down, and close releases the response
 * and ends the transfer. currentResponse, dataSpec and the budget are shared across these calls,
 * so open must come before read. Failures become DataSourceException with Media3 error codes.
 */
package com.dorsaren.media3;

import android.net.Uri;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.DataSpec;

import com.dorsaren.core.TeleportApi;
import com.dorsaren.core.TeleportRequest;
import com.dorsaren.core.TeleportRequest.HttpMethod;
import com.dorsaren.core.TeleportResponse;
import com.dorsaren.core.TeleportWrongHttpCodeException;
import com.dorsaren.core.utils.ExtensionsKt;
import com.dorsaren.core.utils.Log;
import com.dorsaren.core.webview.segment_buffer.ReadTimeoutException;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@UnstableApi
public final class TeleportDataSource extends BaseDataSource {
    @NotNull
    public final TeleportApi teleportApi;
    /**
     * Bytes the caller may still read: -1 means unbounded, and 0 means end of data, including
     * after close.
     */
    public int bytesToRead;
    /**
     * Volatile, so a read from another thread sees the latest assignment, including the null
     * stored when the response closes.
     */
    @Nullable
    public volatile TeleportResponse currentResponse;
    @Nullable
    public DataSpec dataSpec;
    /**
     * Set only after transferStarted, so close calls transferEnded only for a transfer that
     * actually started.
     */
    public boolean isOpened;

    public TeleportDataSource(@NotNull TeleportApi teleportApi) {
        // Passing true marks this source as a network source for BaseDataSource's transfer
        // listeners.
        super(true);
        this.teleportApi = teleportApi;
    }

    @Override
    @Nullable
    public Uri getUri() {
        Uri uri;
        TeleportResponse response = this.currentResponse;
        // Prefers the URI reported by the response and falls back to the spec's URI; returns null
        // before any open and after close.
        if (!(response == null || (uri = response.getUri()) == null)) {
            return uri;
        }
        DataSpec spec = this.dataSpec;
        if (spec != null) {
            return spec.uri;
        }
        return null;
    }

    @Override
    @NotNull
    public Map<String, List<String>> getResponseHeaders() {
        TeleportResponse response = this.currentResponse;
        Map<String, List<String>> headers = response != null ? response.getHeaders() : null;
        return headers == null ? MapsKt.emptyMap() : headers;
    }

    @Override
    public long open(@NotNull DataSpec dataSpec) throws IOException {
        long bytesToSkip;
        this.dataSpec = dataSpec;
        transferInitializing(dataSpec);
        TeleportRequest request = createTeleportRequest(dataSpec);
        TeleportResponse response;
        try {
            response = this.teleportApi.execute(request);
            this.currentResponse = response;
        } catch (Exception executeException) {
            // throwDataSourceException always throws, so the following throw null is never
            // reached; it only ends the branch for Java's flow analysis.
            throwDataSourceException(executeException);
            throw null;
        }
        int responseCode = response.getCode();
        // Any status outside 200–299 (for example 304 or 404) closes the response first, so its
        // stream is not left open, and then fails with the status code.
        if (200 > responseCode || responseCode >= 300) {
            closeResponse();
            throw new InvalidHttpCodeException(response.getCode(), response.getMessage());
        }
        this.isOpened = true;
        transferStarted(dataSpec);
        int responseContentLength = response.getContentLength();
        if (dataSpec.position != 0) {
            bytesToSkip = dataSpec.position;
        } else {
            bytesToSkip = 0;
        }
        // With a known length, a position past it is out of range; for example, a length of 1000
        // and a position of 1500 fails. A position of exactly 1000 passes and leaves 0 bytes to
        // read.
        if (responseContentLength != -1 && bytesToSkip > responseContentLength) {
            throwOutOfRangeException();
            throw null;
        } else if (bytesToSkip > 0) {
            try {
                // The request carries only the URI, method and headers, not the position, so the
                // body starts at byte 0 and the leading bytes must be read and discarded here.
                skipBytes(bytesToSkip, response);
            } catch (Exception skipException) {
                android.util.Log.e("TLPRT_ANDRD",
                        Log.INSTANCE.getName(new Throwable()) + ' ' + ExtensionsKt.detailedMessage(skipException));
                throwDataSourceException(skipException);
                throw null;
            }
        }
        // An explicit spec length wins. Otherwise the remainder is the content length minus the
        // skipped bytes: 1000 with position 200 gives 800. With neither known, the budget stays
        // unbounded at -1.
        if (dataSpec.length != -1) {
            this.bytesToRead = (int) dataSpec.length;
        } else if (responseContentLength != -1) {
            this.bytesToRead = responseContentLength - ((int) bytesToSkip);
        } else {
            this.bytesToRead = -1;
        }
        return this.bytesToRead;
    }

    @Override
    public int read(@NotNull byte[] buffer, int offset, int toRead) throws IOException {
        int bytesRead;
        // A request for zero bytes returns 0 before the end-of-data check, as the DataSource
        // contract requires.
        if (toRead == 0) {
            return 0;
        }
        if (this.bytesToRead == 0) {
            return -1;
        }
        if (this.bytesToRead != -1) {
            // Caps the request at the remaining budget: 300 left and toRead 4096 reads at most
            // 300.
            toRead = Math.min(this.bytesToRead, toRead);
        }
        TeleportResponse response = this.currentResponse;
        InputStream stream = response != null ? response.getStream() : null;
        if (stream != null) {
            try {
                bytesRead = stream.read(buffer, offset, toRead);
            } catch (Exception readException) {
                android.util.Log.e("TLPRT_ANDRD",
                        Log.INSTANCE.getName(new Throwable()) + ' ' + "read error: ".concat(ExtensionsKt.detailedMessage(readException)));
                throwDataSourceException(readException);
                throw null;
            }
        } else {
            // Reached when there is no live response, that is, before open or after close.
            throw new DataSourceException(PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
        }
        // A -1 from the stream is passed back as end of input without touching the budget or the
        // listeners.
        if (bytesRead > 0) {
            if (this.bytesToRead != -1) {
                this.bytesToRead -= bytesRead;
            }
            bytesTransferred(bytesRead);
        }
        return bytesRead;
    }

    @Override
    public void close() {
        closeResponse();
        // Zeroing the budget makes any later read report end of input instead of touching a stream
        // that is gone.
        this.bytesToRead = 0;
        if (this.isOpened) {
            transferEnded();
            this.isOpened = false;
        }
        this.dataSpec = null;
    }

    public final TeleportRequest createTeleportRequest(DataSpec spec) {
        Uri uri = spec.uri;
        HttpMethod httpMethod = getHttpMethod(spec);
        Map<String, String> httpRequestHeaders = spec.httpRequestHeaders;
        return new TeleportRequest(uri, httpMethod, httpRequestHeaders);
    }

    public final HttpMethod getHttpMethod(DataSpec spec) {
        // Only POST and HEAD are mapped explicitly; every other DataSpec method is sent as GET.
        switch (spec.httpMethod) {
            case DataSpec.HTTP_METHOD_POST:
                // A POST without a body sends an empty one.
                return new HttpMethod.Post(spec.httpBody != null ? spec.httpBody : new byte[0]);
            case DataSpec.HTTP_METHOD_HEAD:
                return HttpMethod.Head.INSTANCE;
            default:
                return HttpMethod.Get.INSTANCE;
        }
    }

    public final void skipBytes(long bytesToSkip, TeleportResponse response) throws IOException {
        // Discards in chunks of at most 4096 bytes: 10000 bytes take 4096, 4096 and 1808 when the
        // stream fills each read. Skipped bytes are still reported through bytesTransferred.
        byte[] buffer = new byte[4096];
        long remainingToSkip = bytesToSkip;
        while (remainingToSkip > 0) {
            int skipFromBuffer = Math.min((int) remainingToSkip, 4096);
            int bytesReadForSkip = response.getStream().read(buffer, 0, skipFromBuffer);
            // The stream ending before the position is reached means the position lies past the
            // data.
            if (bytesReadForSkip == -1) {
                throwOutOfRangeException();
                throw null;
            }
            remainingToSkip -= bytesReadForSkip;
            bytesTransferred(bytesReadForSkip);
        }
    }

    public final void throwOutOfRangeException() throws DataSourceException {
        throw new DataSourceException(PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE);
    }

    /**
     * An HTTP-code exception, whether direct or as the immediate cause, becomes
     * InvalidHttpCodeException with that code. Anything else becomes a DataSourceException whose
     * message and code come from getMessage and getErrorCode. The Void return type is never
     * completed.
     */
    public final Void throwDataSourceException(Exception originalException) throws DataSourceException {
        Integer httpCode;
        if ((originalException instanceof TeleportWrongHttpCodeException) || (originalException.getCause() instanceof TeleportWrongHttpCodeException)) {
            if (originalException instanceof TeleportWrongHttpCodeException) {
                httpCode = ((TeleportWrongHttpCodeException) originalException).code;
            } else if (!(originalException.getCause() instanceof TeleportWrongHttpCodeException)) {
                httpCode = null;
            } else {
                Throwable cause = originalException.getCause();
                httpCode = ((TeleportWrongHttpCodeException) cause).code;
            }
            if (httpCode != null) {
                String message = originalException.getMessage();
                throw new InvalidHttpCodeException(httpCode, message != null ? message : "");
            }
        }
        int errorCode = getErrorCode(originalException);
        throw new DataSourceException(getMessage(originalException), originalException, errorCode);
    }

    /**
     * Timeouts, direct or as the immediate cause, map to the connection timeout code; everything else
     * to the connection failure code.
     */
    public final int getErrorCode(Exception exception) {
        if ((exception instanceof SocketTimeoutException) || (exception instanceof ReadTimeoutException)) {
            return PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT;
        }
        boolean causedByTimeout = false;
        Throwable cause = exception.getCause();
        if (cause instanceof SocketTimeoutException) {
            causedByTimeout = true;
        } else {
            Throwable sameCause = exception.getCause();
            if (sameCause instanceof ReadTimeoutException) {
                causedByTimeout = true;
            }
        }
        if (causedByTimeout) {
            return PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT;
        }
        return PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED;
    }

    /**
     * Prefers the immediate cause's message, which may itself be null, over the exception's own
     * message.
     */
    public final String getMessage(Exception exception) {
        if (exception.getCause() != null) {
            Throwable cause = exception.getCause();
            if (cause != null) {
                return cause.getMessage();
            }
            return null;
        }
        return exception.getMessage();
    }

    /**
     * Close failures are only logged, and finally clears currentResponse either way, so a later
     * read sees no stream.
     */
    public final void closeResponse() {
        try {
            TeleportResponse response = this.currentResponse;
            if (response != null) {
                response.close();
            }
        } catch (Exception closeResponseException) {
            android.util.Log.e("TLPRT_ANDRD",
                    Log.INSTANCE.getName(new Throwable()) + " " + ExtensionsKt.detailedMessage(closeResponseException));
        } finally {
            this.currentResponse = null;
        }
    }

    /**
     * Carries the HTTP status alongside Media3's bad-status error code.
     */
    public static final class InvalidHttpCodeException extends DataSourceException {
        /**
         * Holds the raw HTTP status, for example 404, while the Media3 error code is always the
         * bad-status code.
         */
        public final int code;

        public InvalidHttpCodeException(int code, @NotNull String message) {
            super(message, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS);
            this.code = code;
        }

        public final int getCode() {
            return this.code;
        }
    }
}
