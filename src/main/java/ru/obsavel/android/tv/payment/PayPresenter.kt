/*
 * Describes a payment method for display and decides, through permission, whether it applies to a
 * given payment type, including a null type.
 */
package ru.obsavel.android.tv.payment

import androidx.annotation.DrawableRes
import ru.obsavel.android.dao.model.kino.PaymentTransaction

/**
 * One payment method as shown to the user.
 */
interface PayPresenter {

    /// идентификатор способа оплаты
    val id: Long

    //имя способа оплаты
    val methodName: String

    //краткое описание способа оплаты
    val description: String

    @get:DrawableRes
    val iconId: Int

    //проверка, доступен ли способ оплаты для данного типа платежа
    val permission: (PaymentTransaction.Type?) -> Boolean
}
