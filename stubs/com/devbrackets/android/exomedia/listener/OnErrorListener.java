// Stand-in for ExoMedia 4 (only 5.x is served, with another API): called when playback fails.
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    /** @return true when the error was handled */
    boolean onError(Exception e);
}
