/*
 * PayLib runs each call to the bound payment service on the IO dispatcher and turns the service's
 * boolean answer into a Result.
 */
package ru.evlatix.services.paylib

import kotlinx.coroutines.withContext
import ru.evlatix.common.binderhelper.CachedBinderHelper
import ru.evlatix.common.coroutines.CoroutineDispatchers
import ru.evlatix.common.logger.Logger

internal class PayLibImpl(
    private val helper: CachedBinderHelper<IPayLibService>,
    private val dispatchers: CoroutineDispatchers,
) : PayLib {

    private val logger = Logger.get("PayLibImpl")

    override suspend fun launchPayDialog(invoiceId: String): Result<Unit> = withContext(dispatchers.io) {
        logger.debug { "launchPayDialog(invoiceId=$invoiceId)" }
        // A binding or call failure stays a failure, and a false answer becomes
        // InvoiceNotPaidException. Success therefore means the invoice was paid, and every failure
        // is logged before it is returned.
        helper.executeWithResult { service -> service.launchPayDialog(invoiceId) }
            .mapCatching { paid -> if (!paid) throw InvoiceNotPaidException(invoiceId) }
            .onFailure { logger.warn(it) { "launchPayDialog(): failed" } }
    }
}
