/*
 * Implemented by the app so the SDK can gauge the player's buffer; for example, 15000 means
 * fifteen seconds of playback are buffered.
 */
package com.dorsaren.sdk.interfaces;

import android.os.Looper;

/**
 * Tells how much playback the player has buffered, in milliseconds; read on the looper it names
 * (the main looper when null).
 */
public interface BufferSizeGetter {
    long getBufferSize();

    Looper looper();
}
