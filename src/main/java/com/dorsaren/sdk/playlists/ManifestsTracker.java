/*
 * Maps local manifest URLs back to their real remote URLs. registerManifest stores the real URI
 * under a hex key and returns a copy aimed at the local origin, with a tlprt query parameter
 * holding that key. getMainManifestUri reads tlprt from an incoming session and looks the URI up
 * in the shared map.
 */
package com.dorsaren.sdk.playlists;

import android.net.Uri;

import com.dorsaren.sdk.playlists.dash.LocalOrigin;

import fi.iki.elonen.NanoHTTPD;

import java.util.Objects;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManifestsTracker {
    private final HashMap<String, Uri> manifests;
    private final LocalOrigin origin;

    public ManifestsTracker(LocalOrigin origin) {
        this.origin = origin;
        manifests = new HashMap<>();
    }

    /**
     * The key is the hex form of the URI's hashCode, so a hash of -1 gives "ffffffff". Two URIs
     * with equal hashes share a key, and the later registration replaces the earlier one.
     */
    private String hashUri(Uri mainManifestUri) {
        return Integer.toHexString(mainManifestUri.hashCode());
    }

    /**
     * The marker is detected case-sensitively, but removal skips any name that matches it ignoring
     * case. Every other parameter and each of its values is re-appended. A URI without the marker
     * comes back unchanged, as does an opaque or null one, because their exceptions are caught.
     */
    public static Uri removeTlprtQueryParam(Uri mainManifestUri) {
        try {
            if (!mainManifestUri.getQueryParameters("tlprt").isEmpty()) {
                Uri.Builder builder = mainManifestUri.buildUpon().clearQuery();
                for (String name : mainManifestUri.getQueryParameterNames()) {
                    // Skip the tlprt param itself
                    if (name.equalsIgnoreCase("tlprt")) {
                        continue;
                    }
                    for (String value : mainManifestUri.getQueryParameters(name)) {
                        builder.appendQueryParameter(name, value);
                    }
                }
                return builder.build();
            }
        } catch (UnsupportedOperationException ignored) {
            Objects.toString(mainManifestUri);
        } catch (NullPointerException ignored) {
        }
        return mainManifestUri;
    }

    /**
     * Only the first tlprt value is used; a missing parameter or an unknown key yields null.
     */
    public Uri getMainManifestUri(NanoHTTPD.IHTTPSession session) {
        Map<String, List<String>> requestParams = session.getParameters();
        List<String> uriKey = requestParams.get("tlprt");
        if (uriKey == null || uriKey.isEmpty()) {
            return null;
        }
        String hashKey = uriKey.get(0);
        if (hashKey == null) {
            return null;
        }
        return manifests.get(hashKey);
    }

    /**
     * The returned copy keeps the path and query and changes only the scheme and authority, plus
     * the added key.
     */
    public Uri registerManifest(Uri manifestUri) {
        if (manifestUri == null) {
            throw new IllegalArgumentException("manifestUri must be not null");
        }
        String manifestKey = hashUri(manifestUri);
        manifests.put(manifestKey, manifestUri);
        return manifestUri.buildUpon()
                .scheme(origin.getSchema())
                .encodedAuthority(origin.getAuthority())
                .appendQueryParameter("tlprt", manifestKey)
                .build();
    }
}
