// Stand-in for ExoMedia 4 (only 5.x is served, with another API): called once the media is ready to play.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
