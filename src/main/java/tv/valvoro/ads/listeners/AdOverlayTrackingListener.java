/*
 * Receives ad overlay events (expansion, resizing, key presses, time updates, buffering and play)
 * through empty methods, so a subclass overrides only those it needs.
 */
package tv.valvoro.ads.listeners;

import android.view.KeyEvent;

import org.jetbrains.annotations.Nullable;

public class AdOverlayTrackingListener {
    public AdOverlayTrackingListener() {
    }

    public void onExpanded() {

    }

    public void onSizeChanged(double width, double height, double x, double y) {

    }

    public void onKeyPressed(final int keyCode, @Nullable final KeyEvent event) {

    }

    public void onTimeUpdate(final int time) {

    }

    public void onBuffering(final boolean isBuffering) {

    }

    public void onPlay(){

    }

}
