/*
 * Downloads a media URL on one background thread with the shared OkHttp client, streams it into a
 * temporary file and renames that file to its final name. Only after the rename does it record the
 * path and then read the duration, so the two lookup methods return null or -1 until a file is
 * complete. Both maps are concurrent because the worker thread writes them while callers read them
 * from other threads.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adpods;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the next creative of an ad pod into a cache directory while the current one plays,
 * so that it can start from the file; also keeps the durations of the files it has.
 */
public class AdVideoPreloader {
    private final File cacheDir;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Filled only after a successful rename. preload checks this map to decide whether a URL can
     * be skipped.
     */
    private final Map<String, String> cachedPaths = new ConcurrentHashMap<>();
    private final Map<String, Long> durations = new ConcurrentHashMap<>();

    public AdVideoPreloader(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void preload(String url) {
        // Null is ignored, and only URLs whose download has finished are skipped. Queued downloads
        // run one at a time, in order, on the single worker.
        if (url == null || cachedPaths.containsKey(url)) {
            return;
        }
        executor.execute(() -> download(url));
    }

    /** The local file of the creative, or null while it is not fully downloaded. */
    public String getCachedPath(String url) {
        return url == null ? null : cachedPaths.get(url);
    }

    /** The creative's duration in milliseconds, or -1 when it is not known. */
    public long getKnownDuration(String url) {
        Long duration = url == null ? null : durations.get(url);
        return duration == null ? -1 : duration;
    }

    private void download(String url) {
        // The file name comes from the URL's hash in hex. For example, a hash of -1 gives
        // adpod_ffffffff.media.
        File target = new File(cacheDir, "adpod_" + Integer.toHexString(url.hashCode()) + ".media");
        File partial = new File(cacheDir, target.getName() + ".part");
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response and its body on every path, including the early
        // return for an unsuccessful code.
        try (Response response = NskConfiguration.getSharedOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                NLog.printAdsLog("AdVideoPreloader: " + response.code() + " for " + url);
                return;
            }
            // The body is copied in 64 KB chunks into the .part file, so the final name only ever
            // appears for a complete file.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            if (!partial.renameTo(target)) {
                return;
            }
            // The duration is read after the path is published, so getCachedPath can already
            // return a file while getKnownDuration still gives -1.
            cachedPaths.put(url, target.getAbsolutePath());
            readDuration(url, target);
        } catch (Exception e) {
            NLog.printAdsLog("AdVideoPreloader: failed to preload " + url + ": " + e.getMessage());
            // Any failure, including an I/O error while copying, removes the partial file.
            partial.delete();
        }
    }

    private void readDuration(String url, File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            // This key yields milliseconds as a string. A non-numeric value throws
            // NumberFormatException, which is caught below as a RuntimeException and leaves no
            // duration recorded.
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (value != null) {
                durations.put(url, Long.parseLong(value));
            }
        } catch (RuntimeException e) {
            NLog.printAdsLog("AdVideoPreloader: no duration for " + url);
        } finally {
            // release is wrapped so that a failure while freeing the retriever cannot escape this
            // method.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
