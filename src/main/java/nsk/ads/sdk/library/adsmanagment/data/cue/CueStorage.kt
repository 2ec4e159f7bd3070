/*
 * Queue of manifest cues kept for the midroll, which the manifest manager drives through
 * ManifestManagerCommandListener. Deduplication uses a separate seen set that no removal touches.
 * A cue dropped by removeCueById, removeFirst or isEmptyAfterClean is therefore still ignored if a
 * later manifest repeats it.
 */
package nsk.ads.sdk.library.adsmanagment.data.cue

import java.util.LinkedList
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.ManifestManagerCommandListener

/**
 * The cues found in the manifests, in arrival order; the first is the break in work. A cue seen
 * before (the same cue in a re-read manifest) is dropped. A new cue goes to the listener at once
 * when no break is in work, and a closing cue always does; the others wait until the manifest
 * manager moves on to them.
 */
class CueStorage(private val listener: ManifestManagerCommandListener) {
    private val cues = LinkedList<Cue>()
    private val seen = HashSet<Cue>()

    fun addCues(newCues: List<Cue>) {
        for (cue in newCues) {
            // HashSet.add returns false for a cue equal, by Cue's equals, to one seen before.
            if (!seen.add(cue)) continue
            // Checked for each cue before it is added, and nothing in addCues marks a cue as in
            // work. A batch [A, B] that arrives when no cue is in work therefore sends both A and
            // B to the listener.
            val breakInWork = cues.any { it.isUsing }
            cues.add(cue)
            if (!breakInWork || cue.scteType == ScteType.DATERANGE_CLOSURE) {
                listener.onNewCue(cue)
            }
        }
    }

    /** Marks the stored cue of this id as in work; the cue given may be a copy with another duration. */
    fun markCueAsUsing(cue: Cue) {
        cues.firstOrNull { it.cueDateRangeId == cue.cueDateRangeId }?.isUsing = true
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
