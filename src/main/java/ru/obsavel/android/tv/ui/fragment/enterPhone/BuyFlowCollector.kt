/*
 * Starts a purchase by calling paymentViewModel.buy with the buy id, method id, the fragment's
 * type and the channel, then passes each emitted status to one BuyStatusHandler.
 */
package ru.obsavel.android.tv.ui.fragment.enterPhone

import kotlinx.coroutines.flow.collectLatest

/**
 * Подписывается на поток [ru.obsavel.android.tv.ui.fragment.guideStep.PaymentViewModel.buy] и делегирует обработку статусов
 * в [BuyStatusHandler]. Весь UI остаётся в [ChoosePaymentStepFragment].
 */
class BuyFlowCollector(
    private val fragment: ChoosePaymentStepFragment,
    private val buyId: Int?,
    private val methodId: Long,
    private val channel: String = fragment.buyChannel.toString(),
) {

    suspend fun collect() {
        val paymentStatus = fragment.paymentViewModel.buy(
            id = buyId,
            presenterId = methodId,
            paymentMethod = fragment.type,
            channel = channel,
        )
        // collectLatest cancels an unfinished handle call as soon as a newer status arrives, so
        // only the latest status is fully handled.
        BuyStatusHandler(fragment, methodId).let { handler ->
            paymentStatus.collectLatest { data -> handler.handle(data) }
        }
    }
}
