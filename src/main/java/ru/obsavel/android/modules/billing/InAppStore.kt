// Stand-in for the app store's billing service, which is not served here: it makes no purchase, so
// every purchase comes back unpaid unless a test sets [InAppStore.purchase] itself.
package ru.obsavel.android.modules.billing

/**
 * Holds one process-wide purchase function, which InAppBillingActivity calls in onCreate and waits
 * on; a null result counts as unpaid. Assigning purchase replaces the function for every later
 * caller.
 */
object InAppStore {
    /**
     * A paid purchase as the store signs it: the purchase data and the signature over it, which
     * the app's server checks.
     */
    class Purchase(val signedData: String, val signature: String)

    /**
     * Buys [sku] (once, or again and again when [repeatable]); null means the purchase was not
     * paid.
     */
    var purchase: (sku: String, repeatable: Boolean) -> Purchase? = { _, _ -> null }
}
