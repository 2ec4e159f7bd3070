/*
 * Suspending block that empties the SDK's view group of all child views; the scope argument goes
 * unused.
 */
package tv.valvoro.ads

import kotlinx.coroutines.CoroutineScope

internal class ClearViewGroupSecond(
    private val sdk: VtvAdSdk,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sdk.viewGroup.removeAllViews()
    }
}
