/*
 * Translates Android key codes into pairs of an HbbTV key name and a numeric key code, returning
 * null for any key not listed. Several physical keys share one pair: Enter, D-pad center and
 * numpad Enter all give the same result, and each top-row digit shares its pair with the matching
 * numpad digit.
 */
package ru.obsavel.android.tv.player.hbbtv;

import android.view.KeyEvent;

import kotlin.Pair;

import org.jetbrains.annotations.Nullable;

public final class HbbTvKeyMapperKt {

	@Nullable
	public static final Pair<String, Integer> mapKeyEventToHbbTv(int keyCode) {
		switch (keyCode) {
			// Enter uses code 13 and the arrows use 37 to 40, the browser keyCode values for those
			// keys.
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_NUMPAD_ENTER:
				return new Pair<>("Enter", 13);
			case KeyEvent.KEYCODE_DPAD_UP:
				return new Pair<>("ArrowUp", 38);
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return new Pair<>("ArrowDown", 40);
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return new Pair<>("ArrowLeft", 37);
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return new Pair<>("ArrowRight", 39);
			// Digits map to their own character and to code 48 plus the digit, so KEYCODE_7 or
			// NUMPAD_7 gives the pair 7 and 55.
			case KeyEvent.KEYCODE_0: case KeyEvent.KEYCODE_NUMPAD_0: return new Pair<>("0", 48);
			case KeyEvent.KEYCODE_1: case KeyEvent.KEYCODE_NUMPAD_1: return new Pair<>("1", 49);
			case KeyEvent.KEYCODE_2: case KeyEvent.KEYCODE_NUMPAD_2: return new Pair<>("2", 50);
			case KeyEvent.KEYCODE_3: case KeyEvent.KEYCODE_NUMPAD_3: return new Pair<>("3", 51);
			case KeyEvent.KEYCODE_4: case KeyEvent.KEYCODE_NUMPAD_4: return new Pair<>("4", 52);
			case KeyEvent.KEYCODE_5: case KeyEvent.KEYCODE_NUMPAD_5: return new Pair<>("5", 53);
			case KeyEvent.KEYCODE_6: case KeyEvent.KEYCODE_NUMPAD_6: return new Pair<>("6", 54);
			case KeyEvent.KEYCODE_7: case KeyEvent.KEYCODE_NUMPAD_7: return new Pair<>("7", 55);
			case KeyEvent.KEYCODE_8: case KeyEvent.KEYCODE_NUMPAD_8: return new Pair<>("8", 56);
			case KeyEvent.KEYCODE_9: case KeyEvent.KEYCODE_NUMPAD_9: return new Pair<>("9", 57);
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				return new Pair<>("MediaPlayPause", 3424);
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				return new Pair<>("MediaPlay", 432);
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				return new Pair<>("MediaPause", 433);
			case KeyEvent.KEYCODE_MEDIA_STOP:
				return new Pair<>("MediaStop", 4545);
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				return new Pair<>("MediaFastForward", 2314);
			case KeyEvent.KEYCODE_MEDIA_REWIND:
				return new Pair<>("MediaRewind", 7899);
			case KeyEvent.KEYCODE_PROG_RED: return new Pair<>("ColorF0Red", 403);
			case KeyEvent.KEYCODE_PROG_GREEN: return new Pair<>("ColorF1Green", 5142);
			case KeyEvent.KEYCODE_PROG_YELLOW: return new Pair<>("ColorF2Yellow", 333);
			case KeyEvent.KEYCODE_PROG_BLUE: return new Pair<>("ColorF3Blue", 343);
			case KeyEvent.KEYCODE_BACK:
				return new Pair<>("BrowserBack", 10009);
			// Any other key, such as volume or channel keys, yields null rather than a default
			// pair.
			default:
				return null;
		}
	}
}
