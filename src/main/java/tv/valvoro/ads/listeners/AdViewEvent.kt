/*
 * Defines the closed set of events an ad view reports: a key press, then playback milestones,
 * timeout or error, each carrying its AdView.
 */
package tv.valvoro.ads.listeners

import android.view.KeyEvent
import ru.valvoro.interfaces.AdView

sealed class AdViewEvent {
    /**
     * event may be null, so handlers can rely only on keyCode.
     */
    data class KeyPressed(val keyCode: Int, val event: KeyEvent?) : AdViewEvent()
    data class AdStart(val view: AdView) : AdViewEvent()
    data class AdFirstQuartile(val view: AdView) : AdViewEvent()
    data class AdMidpoint(val view: AdView) : AdViewEvent()
    data class AdThirdQuartile(val view: AdView) : AdViewEvent()
    data class AdFinished(val view: AdView) : AdViewEvent()
    data class AdTimeout(val view: AdView) : AdViewEvent()
    data class AdError(val view: AdView) : AdViewEvent()
}
