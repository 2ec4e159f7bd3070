/*
 * Fetches a request through HttpLoader and repackages the OkHttp response as a ResponseInternal.
 * The result carries status code, URL, status message, body stream, content length and header
 * multimap. The body stream comes from a helper that may wrap it for gzip. The response is not
 * closed here, so whoever reads the returned stream is left to finish with it.
 */
package com.dorsaren.core.webview;

import android.net.Uri;

import com.dorsaren.core.internal.RequestInternal;
import com.dorsaren.core.internal.ResponseInternal;
import com.dorsaren.core.utils.HttpExtensionsKt;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public final class ManifestLoader {
   @NotNull
   public final HttpLoader httpLoader;

   public ManifestLoader(@NotNull HttpLoader httpLoader) {
      this.httpLoader = httpLoader;
   }

   @NotNull
   public final ResponseInternal loadManifest(@NotNull RequestInternal request) {
      Response response = this.httpLoader.load(request.getUri().toString(), request.getHeaders());
      ResponseBody body = response.body();
      if (body != null) {
         int code = response.code();
         // The URL comes from response.request(), so after redirects it reflects the final request
         // rather than the one passed in.
         Uri uri = HttpExtensionsKt.toAndroidUri(response.request().url());
         InputStream bodyStream = HttpExtensionsKt.getWrappedBodyGZipStreamIfNeed(response);
         // contentLength() returns -1 when the length is unknown, and that value passes through
         // the cast unchanged.
         int contentLength = (int)body.contentLength();
         Map<String, List<String>> headers = response.headers().toMultimap();
         String message = response.message();
         return new ResponseInternal(code, uri, message, bodyStream, contentLength, headers);
      } else {
         // A missing body becomes an exception naming the request URL, so callers never get a
         // ResponseInternal without a stream.
         throw new IllegalStateException("Response body is null for request: " + response.request().url());
      }
   }
}
