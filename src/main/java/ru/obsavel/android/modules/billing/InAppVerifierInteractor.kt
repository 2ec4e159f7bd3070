/*
 * Contract for verifying an in-app transaction's signed data through a Callback.
 */
package ru.obsavel.android.modules.billing

import ru.obsavel.android.dao.Callback

interface InAppVerifierInteractor {
    fun execute(transactionId: String?, sign: String?, signedData: String?, callback: Callback<String>)
}
