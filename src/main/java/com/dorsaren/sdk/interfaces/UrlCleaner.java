/*
 * Two URLs that clean to equal strings count as one resource for peers.
 */
package com.dorsaren.sdk.interfaces;

import android.net.Uri;

/**
 * Turns a URL into the form under which peers know the same resource (without tokens and hosts).
 */
public interface UrlCleaner {
    String cleanUrl(Uri url);
}
