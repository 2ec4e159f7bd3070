/*
 * Static facade that sends debug, info and error logs to one ILogger fixed at class load, the
 * production variant. Tags are wrapped as "[TLPRT SDK]:[tag]". The production variant drops debug
 * messages and reduces an error's throwable to its message after a colon, so no stack trace is
 * logged. The debug variant keeps debug output, prefixes the thread name and passes the throwable
 * on to Android's Log.
 */
package com.dorsaren.sdk.utils;

import android.util.Log;

public class Logger {
    private static final ILogger logger = new ProdLogger();

    private static final String APP_TAG = "TLPRT SDK";

    private static String formatTag(String tag) {
        return String.format("[%s]:[%s]", APP_TAG, tag);
    }

    public static void d(String tag, String msg) {
        logger.d(tag, msg);
    }

    /**
     * The two-argument form passes a null throwable, which the production logger logs as the bare
     * message with no suffix.
     */
    public static void e(String tag, String msg) {
        logger.e(tag, msg, null);
    }

    public static void i(String tag, String msg) {
        logger.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        logger.e(tag, msg, throwable);
    }

    private interface ILogger {
        void d(String tag, String msg);

        void e(String tag, String msg, Throwable throwable);

        void i(String tag, String msg);
    }

    private static class DebugLogger implements ILogger {

        @Override
        public void d(String tag, String msg) {
            Log.d(formatTag(tag), Thread.currentThread().getName() + " - " + msg);
        }

        @Override
        public void e(String tag, String msg, Throwable throwable) {
            Log.e(formatTag(tag), msg, throwable);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(formatTag(tag), msg);
        }
    }

    private static class ProdLogger implements ILogger {

        @Override
        public void d(String tag, String msg) {
        } //ignored

        @Override
        public void e(String tag, String msg, Throwable throwable) {
            Log.e(formatTag(tag), throwable != null ? msg + ":" + throwable.getMessage() : msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(formatTag(tag), msg);
        }
    }
}
