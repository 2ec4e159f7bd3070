/*
 * Coroutine scope on the main dispatcher whose supervisor job stops one failing child from
 * cancelling its siblings.
 */
package tv.valvoro.ads

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class AdSdkScope : CoroutineScope {
    override val coroutineContext: CoroutineContext =
        Dispatchers.Main + SupervisorJob()
}
