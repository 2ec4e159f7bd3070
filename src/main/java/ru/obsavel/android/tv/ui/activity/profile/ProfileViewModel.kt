package ru.obsavel.android.tv.ui.activity.profile

import ru.obsavel.android.dao.model.kino.PayType
import ru.obsavel.android.dao.model.kino.PaymentUser

/**
 * Zero and negative values are returned unchanged, so callers can still treat them as "no time".
 */
private fun toEpochMillis(time: Long): Long {
    if (time <= 0L) return time
    // Heuristics: if timestamp is too small to be epoch-millis, treat it as epoch-seconds.
    // Example: 1_768_672_284 (seconds) -> 1_768_672_284_000L (millis)
    return if (time < 10_000_000_000L) {
        time * 1000L
    } else {
        time
    }
}

fun toPurchaseStatusType(user: PaymentUser, nowMillis: Long = System.currentTimeMillis()): PurchaseStatusType {
    val endMillis = toEpochMillis(user.rentEndTime)
    return when (user.payType) {
        // A subs entry with a non-positive end time counts as SUBS_EXPIRED, since its end is never
        // after now.
        PayType.subs -> if (endMillis > nowMillis) PurchaseStatusType.SUBS_ACTIVE_UNTIL else PurchaseStatusType.SUBS_EXPIRED
        PayType.pay -> {
            // Checks the raw rentEndTime, so a pay purchase with no end time gives NONE rather
            // than RENT_EXPIRED.
            if (user.rentEndTime <= 0L) PurchaseStatusType.NONE
            else if (endMillis > nowMillis) PurchaseStatusType.RENT_ACTIVE_UNTIL else PurchaseStatusType.RENT_EXPIRED
        }
        PayType.cert -> PurchaseStatusType.NONE
    }
}
