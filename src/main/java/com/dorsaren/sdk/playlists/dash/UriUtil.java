package com.dorsaren.sdk.playlists.dash;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Util class for resolving uris against a base uri and for editing their query parameters.
 */
public final class UriUtil {
    private UriUtil() {
    }

    /**
     * Collapses "." and ".." segments of the path between offset and limit inside the builder and
     * returns the whole builder text. Example: "/a/b/../c" becomes "/a/c".
     */
    private static String removeDotSegments(StringBuilder uriPath, int offset, int limit) {
        // An empty range leaves the text unchanged.
        if (offset >= limit) {
            return uriPath.toString();
        }
        // A leading slash is kept; scanning starts after it.
        if (uriPath.charAt(offset) == '/') {
            offset++;
        }
        int index = offset;
        int segmentStart = index;
        // Uses <= so that reaching limit closes the last segment, which has no trailing slash.
        while (index <= limit) {
            int nextSegmentOffset;
            if (index == limit) {
                nextSegmentOffset = index;
            } else if (uriPath.charAt(index) == '/') {
                nextSegmentOffset = index + 1;
            } else {
                index++;
                continue;
            }
            if (index == segmentStart + 1 && uriPath.charAt(segmentStart) == '.') {
                // "." segment: drop it and re-scan from the same position
                uriPath.delete(segmentStart, nextSegmentOffset);
                // Each deletion shrinks limit so it keeps pointing at the end of the path.
                limit -= nextSegmentOffset - segmentStart;
            } else {
                if (index == segmentStart + 2
                        && uriPath.charAt(segmentStart) == '.'
                        && uriPath.charAt(segmentStart + 1) == '.') {
                    // ".." segment: drop it together with the previous segment
                    int prevSegmentOffset = segmentStart - 2;
                    // Goes back past the slash before ".." to find where the previous segment
                    // starts. Clamping to offset means a ".." at the root is simply dropped.
                    index = uriPath.lastIndexOf("/", prevSegmentOffset) + 1;
                    int startOffset = index > offset ? index : offset;
                    uriPath.delete(startOffset, nextSegmentOffset);
                    limit -= nextSegmentOffset - startOffset;
                } else {
                    index++;
                }
                segmentStart = index;
            }
            index = segmentStart;
        }
        return uriPath.toString();
    }

    /**
     * Returns if the URL is absolute, i.e. has a scheme.
     *
     * @param url The URL string for analyze.
     * @return {@code true} if the URL is absolute.
     */
    public static boolean isAbsolute(String url) {
        // Null and empty strings count as relative.
        return url != null && parseUriIndices(url)[0] != -1;
    }

    /**
     * Returns a {@link Uri} generated from the input {@link Uri} by removing all query parameters
     * with the specified key.
     *
     * @param uri           The {@link Uri} from which to strip the query parameter.
     * @param parameterName The name of query parameter that should be removed.
     * @return A Uri with all query parameters with the specified key removed.
     */
    public static Uri removeQueryParameter(Uri uri, String parameterName) {
        // Clears the query and re-adds every other parameter, keeping their order and repeated
        // values.
        Uri.Builder uriBuilder = uri.buildUpon();
        uriBuilder.clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(parameterName)) {
                for (String value : uri.getQueryParameters(name)) {
                    uriBuilder.appendQueryParameter(name, value);
                }
            }
        }
        return uriBuilder.build();
    }

    /**
     * Resolves a {@code uri} against a {@code baseUri}.
     *
     * @param baseUri The stating point to which the relative uri is to be built on
     * @param uri     The relative uri which is to be expanded from the start of the base uri
     * @return the uri as a String
     */
    public static String resolve(String baseUri, String uri) {
        StringBuilder uriBuilder = new StringBuilder();
        // Treat null inputs as empty strings.
        baseUri = baseUri == null ? "" : baseUri;
        uri = uri == null ? "" : uri;

        // Get the component indices for the uri.
        int[] uriSchemeIndices = parseUriIndices(uri);
        // An absolute reference is used as is; only its dot segments are removed.
        if (uriSchemeIndices[0] != -1) {
            uriBuilder.append(uri);
            removeDotSegments(uriBuilder, uriSchemeIndices[1], uriSchemeIndices[2]);
            return uriBuilder.toString();
        }

        // Get the scheme, authority and path for the base uri.
        int[] baseIndices = parseUriIndices(baseUri);
        // Fragment-only reference ("#x"): the whole base up to its fragment is kept.
        if (uriSchemeIndices[3] == 0) {
            uriBuilder.append(baseUri, 0, baseIndices[3]);
            uriBuilder.append(uri);
            return uriBuilder.toString();
        }
        // Query-only reference: the base path is kept and the base query is replaced.
        if (uriSchemeIndices[2] == 0) {
            uriBuilder.append(baseUri, 0, baseIndices[2]);
            uriBuilder.append(uri);
            return uriBuilder.toString();
        }
        // Network-path reference ("//host/p"): only the base scheme and its colon are kept.
        if (uriSchemeIndices[1] != 0) {
            int baseLimit = baseIndices[0] + 1;
            uriBuilder.append(baseUri, 0, baseLimit).append(uri);
            return removeDotSegments(
                    uriBuilder, baseLimit + uriSchemeIndices[1], baseLimit + uriSchemeIndices[2]);
        }
        // Absolute-path reference: the base scheme and authority are kept.
        if (uri.charAt(uriSchemeIndices[1]) == '/') {
            uriBuilder.append(baseUri, 0, baseIndices[1]).append(uri);
            return removeDotSegments(
                    uriBuilder, baseIndices[1], baseIndices[1] + uriSchemeIndices[2]);
        }
        if (baseIndices[0] + 2 < baseIndices[1] && baseIndices[1] == baseIndices[2]) {
            uriBuilder.append(baseUri, 0, baseIndices[1]).append('/').append(uri);
            return removeDotSegments(
                    uriBuilder, baseIndices[1], baseIndices[1] + uriSchemeIndices[2] + 1);
        } else {
            int lastSlashIndex = baseUri.lastIndexOf('/', baseIndices[2] - 1);
            int baseLimit = lastSlashIndex == -1 ? baseIndices[1] : lastSlashIndex + 1;
            uriBuilder.append(baseUri, 0, baseLimit).append(uri);
            return removeDotSegments(
                    uriBuilder, baseIndices[1], baseLimit + uriSchemeIndices[2]);
        }
    }

    public static Uri resolveToUri(String baseUri, String uri) {
        return Uri.parse(resolve(baseUri, uri));
    }

    /**
     * Parses an url for the following indices:
     * <p>
     * 0 : the scheme's colon, or {@code -1} if there is no scheme
     * <p>
     * 1 : the end of the authority
     * <p>
     * 2 : the end of the path (start of the query)
     * <p>
     * 3 : the end of the query (start of the fragment)
     * <p>
     * For an empty url only index 0 is set, to {@code -1}.
     *
     * @param url The url which is to be divided into separate components.
     * @return array of indices as defined in javadoc.
     */
    private static int[] parseUriIndices(String url) {
        // For a non-empty url, indices[1] <= indices[2] <= indices[3].
        int[] indices = new int[4];
        if (TextUtils.isEmpty(url)) {
            indices[0] = -1;
            return indices;
        }
        int length = url.length();
        int fragmentIndex = url.indexOf('#');
        if (fragmentIndex == -1) {
            fragmentIndex = length;
        }
        int queryIndex = url.indexOf('?');
        if (queryIndex == -1 || queryIndex > fragmentIndex) {
            queryIndex = fragmentIndex;
        }
        // Only a '/' before the query starts the path.
        int pathIndex = url.indexOf('/');
        if (pathIndex == -1 || pathIndex > queryIndex) {
            pathIndex = queryIndex;
        }
        int colonIndex = url.indexOf(':');
        // A colon after the first path slash belongs to the path, so there is no scheme.
        if (colonIndex > pathIndex) {
            colonIndex = -1;
        }
        // A scheme is recognised only when "://" follows the colon. Otherwise the authority ends
        // right after the colon, or at 0 when there is no colon.
        boolean hasScheme = colonIndex + 2 < queryIndex
                            && url.charAt(colonIndex + 1) == '/'
                            && url.charAt(colonIndex + 2) == '/';
        int authorityIndex;
        if (hasScheme) {
            authorityIndex = url.indexOf('/', colonIndex + 3);
            if (authorityIndex == -1 || authorityIndex > queryIndex) {
                authorityIndex = queryIndex;
            }
        } else {
            authorityIndex = colonIndex + 1;
        }
        indices[0] = colonIndex;
        indices[1] = authorityIndex;
        indices[2] = queryIndex;
        indices[3] = fragmentIndex;
        return indices;
    }

}
