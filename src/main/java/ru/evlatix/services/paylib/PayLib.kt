package ru.evlatix.services.paylib

/**
 * Payment of invoices through the platform's payment service.
 */
interface PayLib {

    /**
     * Shows the pay dialog for [invoiceId]; success once the invoice is paid, failure when it is
     * not paid or the service can't be reached.
     */
    suspend fun launchPayDialog(invoiceId: String): Result<Unit>
}

/**
 * The payment service answered that the invoice was not paid.
 */
class InvoiceNotPaidException(invoiceId: String) : Exception("invoice $invoiceId is not paid")
