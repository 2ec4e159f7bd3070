/*
 * Receives callbacks for an ad view's key presses, start, quartile progress, finish, timeout and
 * error. Every body is empty, so subclasses override only the events they handle.
 */
package tv.valvoro.ads.listeners;

import android.view.KeyEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.valvoro.interfaces.AdView;

/**
 * No constructor is declared, so the implicit no-arg one is used.
 */
public class AdViewListener {

    public void onKeyPressed(final int keyCode, @Nullable final KeyEvent event) {

    }

    public void onAdStart(@NotNull AdView view) {

    }

    public void onAdFirstQuartile(@NotNull AdView view) {

    }

    public void onAdMidpoint(@NotNull AdView view) {

    }

    public void onAdThirdQuartile(@NotNull AdView view) {

    }

    public void onAdFinished(@NotNull AdView view) {

    }

    public void onAdTimeout(@NotNull AdView view) {

    }

    public void onAdError(@NotNull AdView view) {

    }

}
