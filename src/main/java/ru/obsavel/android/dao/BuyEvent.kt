/*
 * Mutable purchase record holding the transaction, the movie or its id, the price and flags for
 * channel or subscription purchases; every field has a default.
 */
package ru.obsavel.android.dao

import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.dao.model.kino.PaymentTransaction

class BuyEvent(
    var type: PaymentTransaction? = null,
    var movie: MovieDetail? = null,
    var movieId: Int? = null,
    var price: Double? = null,
    var isChannel: Boolean = false,
    var isSubscriptionPurchase: Boolean = false
)
