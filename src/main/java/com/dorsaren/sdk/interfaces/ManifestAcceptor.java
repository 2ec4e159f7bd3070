/*
 * Receives the manifest's URI; returning false keeps that manifest away from the peer engine.
 */
package com.dorsaren.sdk.interfaces;

import android.net.Uri;

/**
 * Decides whether a manifest goes through the peer engine.
 */
public interface ManifestAcceptor {
    boolean acceptManifest(Uri manifestUri);
}
