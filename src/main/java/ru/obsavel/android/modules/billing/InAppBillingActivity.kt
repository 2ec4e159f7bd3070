package ru.obsavel.android.modules.billing

// Stand-in for the app-store purchase screen: no store billing library is in the build, so every
// purchase ends unpaid (RESULT_CANCELED) and nothing is verified.
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.obsavel.android.config.AppConfig
import ru.obsavel.android.util.Log

@AndroidEntryPoint
class InAppBillingActivity : Hilt_InAppBillingActivity() {

    @Inject
    lateinit var verifier: InAppVerifierJob

    @Inject
    lateinit var appConfig: AppConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "purchase of ${intent.getStringExtra(EXTRA_SKU)} (transaction ${intent.getStringExtra(EXTRA_TRANSACTION_ID)}): no store billing, unpaid")
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        private const val TAG = "InAppBilling"
        const val EXTRA_SKU = "sku"
        const val EXTRA_TRANSACTION_ID = "purchase_transaction_id"
        const val EXTRA_REPEATABLE = "repeatable"
        const val EXTRA_CHANNEL = "channel"

        fun createIntent(activity: Activity, sku: String, purchaseTransactionId: String?, repeatable: Boolean, channel: String?): Intent =
            Intent(activity, InAppBillingActivity::class.java)
                .putExtra(EXTRA_SKU, sku)
                .putExtra(EXTRA_TRANSACTION_ID, purchaseTransactionId)
                .putExtra(EXTRA_REPEATABLE, repeatable)
                .putExtra(EXTRA_CHANNEL, channel)
    }
}
