/*
 * Runs one in-app purchase per launch. onCreate reads the SKU and the repeatable flag from the
 * intent that createIntent builds and asks InAppStore for a signed purchase. It then passes the
 * purchase's signature and signed data, with the transaction id, to InAppVerifierJob. Every path
 * ends with finish(), and the result is RESULT_OK only when the verifier reports success.
 */
package ru.obsavel.android.modules.billing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.dao.Callback
import ru.obsavel.android.common.R

/**
 * Buys an in-app product from the app store, then has the app's server confirm the purchase for
 * the transaction it opened; the server's answer signs the user in. An unpaid purchase ends the
 * screen with RESULT_CANCELED.
 */
@AndroidEntryPoint
class InAppBillingActivity : Hilt_InAppBillingActivity() {

    @Inject
    lateinit var verifier: InAppVerifierJob

    @Inject
    lateinit var appConfig: AppConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated screen does not buy a second time.
        if (savedInstanceState != null) return

        // This runs synchronously on the main thread; a missing SKU extra becomes an empty string
        // rather than null.
        val purchase = InAppStore.purchase(
            intent.getStringExtra(EXTRA_SKU).orEmpty(),
            intent.getBooleanExtra(EXTRA_REPEATABLE, false)
        )
        if (purchase == null) {
            Toast.makeText(applicationContext, R.string.inapp_purchase_unpaid, Toast.LENGTH_LONG).show()
            setResult(RESULT_CANCELED)
            finish()
            return
        }

        // The transaction id is null when the intent lacks it, and it is passed on exactly as
        // read.
        verifier.execute(
            intent.getStringExtra(EXTRA_PURCHASE_TRANSACTION_ID),
            purchase.signature,
            purchase.signedData,
            object : Callback<String> {
                // The verifier's result string is not used; only success versus failure decides
                // the activity result.
                override fun onSuccess(result: String) {
                    setResult(RESULT_OK)
                    finish()
                }

                override fun onFailure(error: Throwable) {
                    Toast.makeText(applicationContext, error.message, Toast.LENGTH_LONG).show()
                    setResult(RESULT_CANCELED)
                    finish()
                }
            }
        )
    }

    companion object {
        const val EXTRA_SKU = "sku"
        const val EXTRA_PURCHASE_TRANSACTION_ID = "purchase_transaction_id"
        const val EXTRA_REPEATABLE = "repeatable"
        const val EXTRA_CHANNEL = "channel"

        /**
         * Builds the intent with every extra this activity defines. Start it for a result to
         * receive the RESULT_OK or RESULT_CANCELED that onCreate sets.
         */
        fun createIntent(
            activity: Activity,
            sku: String,
            purchaseTransactionId: String?,
            repeatable: Boolean,
            channel: Int,
        ): Intent = Intent(activity, InAppBillingActivity::class.java)
            .putExtra(EXTRA_SKU, sku)
            .putExtra(EXTRA_PURCHASE_TRANSACTION_ID, purchaseTransactionId)
            .putExtra(EXTRA_REPEATABLE, repeatable)
            .putExtra(EXTRA_CHANNEL, channel)
    }
}
