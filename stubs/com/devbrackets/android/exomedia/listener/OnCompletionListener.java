// Stand-in for ExoMedia 4 (only 5.x is served, with another API): called when playback reaches the end.
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
