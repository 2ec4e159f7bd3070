/*
 * Keeps a downloaded script as teleport.js in the app's files directory and replaces it in the
 * background. checkForUpdate(true) runs an UpdateDownloader on a new single-thread executor. The
 * downloader compares the remote ETag from a HEAD request with the one stored in
 * SharedPreferences; when they differ, it downloads the body through a temporary file. readScript
 * reads the file as UTF-8, first waiting on the shared latch when the file is missing and a
 * download is under way. With forceUpdate false nothing is fetched.
 */
package com.dorsaren.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorsaren.sdk.network.OkHttpProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

class ScriptUpdater {
    private static final String TAG = "ScriptUpdater";

    /**
     * Static, so it and the latch of the latest download are shared by all instances; a reader
     * waits on the latch of the running download.
     */
    private static volatile Boolean updating = false;
    /**
     * Each downloader installs its own latch before setting updating, so a reader that sees
     * updating true waits on that download's latch.
     */
    private static volatile CountDownLatch readyLatch = new CountDownLatch(1);

    private final Context context;
    private final File scriptFile;

    ScriptUpdater(Context context) {
        this.context = context.getApplicationContext();
        scriptFile = new File(context.getFilesDir() + "/teleport.js");
    }

    static String getTag() {
        return TAG;
    }


    /**
     * If the file is still absent after the wait, because the download was skipped or failed,
     * opening it throws, and this surfaces as IllegalStateException.
     */
    String readScript() throws InterruptedException {
        // wait for a running download when there is no script yet
        if (!scriptFile.exists() && updating) {
            readyLatch.await();
        }
        try {
            FileInputStream fis = new FileInputStream(scriptFile);
            char[] buffer = new char[1024];
            StringBuilder sb = new StringBuilder();
            Reader reader = new InputStreamReader(fis, "UTF-8");
            int length;
            while ((length = reader.read(buffer, 0, buffer.length)) > 0) {
                sb.append(buffer, 0, length);
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException("Cant read script ", e);
        }
    }

    void checkForUpdate(boolean forceUpdate) throws IOException {
        if (forceUpdate) {
            try {
                // submit returns at once and the download runs on its own thread; only a rejected
                // submission becomes IOException here, and download errors are not reported to the
                // caller.
                Executors.newSingleThreadExecutor().submit(new UpdateDownloader(context));
            } catch (Exception e) {
                throw new IOException("Can`t update script");
            }
        }
    }

    private class UpdateDownloader implements Runnable {
        private Context context;

        UpdateDownloader(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public void run() {
            SharedPreferences appPrefs = context.getSharedPreferences("app_prefferences",
                    Context.MODE_PRIVATE);

            // The empty default means a first run downloads whenever the server sends any ETag.
            String oldETag = appPrefs.getString("ETag", "");

            // A local reference is kept so finally counts down this run's latch even if a later
            // run has replaced readyLatch.
            CountDownLatch latch = new CountDownLatch(1);
            readyLatch = latch;
            updating = true;
            try {
                Request request = new Request.Builder()
                        .url("https://cdn.scripts.example/stable/script.js")
                        .head()
                        .build();
                Response response = OkHttpProvider.getConnection().newCall(request).execute();
                String newETag = response.headers().get("ETag");
                // A missing ETag, or one equal to the stored value ignoring case, ends the run;
                // finally still releases waiters.
                if (newETag == null || (newETag.compareToIgnoreCase(oldETag) == 0)) {
                    return;
                }
                request = new Request.Builder()
                        .url("https://cdn.scripts.example/stable/script.js")
                        .get()
                        .build();
                response = OkHttpProvider.getConnection().newCall(request).execute();
                if (!response.isSuccessful()) {
                    return;
                }
                // A stale temporary file is deleted before writing; the script is replaced by a
                // rename only after the full body is written.
                context.deleteFile("teleport.js.tmp");
                OutputStream fos = context.openFileOutput("teleport.js.tmp", Context.MODE_PRIVATE);
                fos.write(response.body().bytes());
                fos.close();
                // If the rename fails, the ETag is not saved, so the next forced check downloads
                // again.
                if (!new File(context.getFilesDir(), "teleport.js.tmp").renameTo(scriptFile)) {
                    return;
                }

                // The ETag comes from the GET response and is stored only once the new file is in
                // place.
                String etag = response.header("ETag");
                if (etag != null && !etag.isEmpty()) {
                    appPrefs.edit().putString("ETag", etag).apply();
                }
            } catch (IOException e) {
                return;
            } finally {
                // updating is cleared before the countdown, so released readers and later callers
                // see the download as finished.
                updating = false;
                latch.countDown();
            }
        }
    }

}
