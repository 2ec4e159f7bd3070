/*
 * Static helpers for a tracker URL before it is sent: one adds query parameters, the other removes
 * placeholders that were left unfilled.
 */
package nsk.ads.sdk.library.configurator.net.download;

import android.net.Uri;

import java.util.Map;

/** Tracker URL helpers: query parameters appended, and placeholders that got no value removed. */
public final class Url {
    private Url() {
    }

    public static String appendParamsToUrl(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /** Empties the {{...}} placeholders that no value replaced, and trims the URL. */
    public static String clearUrlBeforeSend(String url) {
        return url.replaceAll("\\{\\{[A-Za-z0-9_]+\\}\\}", "").trim();
    }
}
