/*
 * Exception that carries an integer error code along with the usual message and cause. Only the
 * (code, message) constructor sets code; every other constructor leaves it at 0, which matches
 * NO_ERROR.
 */
package ru.obsavel.android.dao.model.exception

open class ApiException : Exception {

    var code: Int = 0
        private set

    constructor(code: Int, detailMessage: String?) : super(detailMessage) {
        this.code = code
    }

    constructor(detailMessage: String?) : super(detailMessage)

    constructor() : super()

    constructor(detailMessage: String?, throwable: Throwable?) : super(detailMessage, throwable)

    constructor(throwable: Throwable?) : super(throwable)

    /**
     * Named values to compare against code. They are not contiguous: 4, 8, 9, 12 and 14 have no
     * name here.
     */
    companion object {
        const val NO_ERROR = 0

        const val WRONG_PARAMS = 1
        const val ILLEGAL_PARAMS = 2
        const val UNAUTHORIZED = 3
        const val CODE_ALREADY_SENT = 6
        const val LIMIT_EXCEED = 7
        const val USER_NOT_FOUND = 5

        const val ALREADY_PAYED = 10
        const val ALREADY_HAS_SUBS = 11
        const val TRIAL_NOT_AVAILABLE = 13

        const val TRANSACTION_NOT_ALLOWED = 15
        const val PAYMENT_ALREADY_INITED = 16
        const val SMS_BILLING_NOT_ALLOWED = 17
    }
}
