/*
 * AdMeta implementation with no state; the int constructor discards its argument.
 */
package ru.valvoro.ctc_android_adsdk.mraid;

import ru.valvoro.interfaces.adstate.AdMeta;

public final class MraidMeta implements AdMeta {
    public MraidMeta() {}

    public MraidMeta(int ignored) {}
}
