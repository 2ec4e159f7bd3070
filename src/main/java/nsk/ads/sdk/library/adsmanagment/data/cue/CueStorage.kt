package nsk.ads.sdk.library.adsmanagment.data.cue

import java.util.LinkedList
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.ManifestManagerCommandListener

/**
 * The cues found in the manifests, in arrival order. A cue equal to one already stored is
 * dropped, so re-parsed manifests don't schedule the same break twice; each new cue is handed to
 * the listener.
 */
class CueStorage(private val listener: ManifestManagerCommandListener) {
    private val cues = LinkedList<Cue>()

    fun addCues(newCues: List<Cue>) {
        for (cue in newCues) {
            if (!cues.contains(cue)) {
                cues.add(cue)
                listener.onNewCue(cue)
            }
        }
    }

    fun markCueAsUsing(cue: Cue) {
        cues.firstOrNull { it == cue }?.isUsing = true
    }

    fun removeCueById(cue: Cue) {
        cues.removeAll { it.cueDateRangeId == cue.cueDateRangeId }
    }

    /** Drops the cues already used and tells whether any are left. */
    fun isEmptyAfterClean(): Boolean {
        cues.removeAll { it.isUsing }
        return cues.isEmpty()
    }

    fun removeFirst() {
        cues.pollFirst()
    }

    fun getFirst(): Cue? = cues.peekFirst()

    fun size(): Int = cues.size

    fun isEmpty(): Boolean = cues.isEmpty()

    fun isNotEmpty(): Boolean = cues.isNotEmpty()
}
