/*
 * Enumerates player states, from no URL set through buffering to end or error.
 */
package ru.valvoro.ctc_android_adsdk;

public enum PlayerState {
    NotSetURL,
    ReadyToPlay,
    Buffering,
    BufferFinished,
    PlayedToTheEnd,
    Error;
}
