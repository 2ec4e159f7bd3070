/*
 * Builds store product ids from a payment type and a movie.
 */
package ru.obsavel.android.modules.billing

import ru.obsavel.android.dao.model.kino.MovieDetail
import ru.obsavel.android.dao.model.kino.PaymentTransaction

/** Product ids of in-app purchases. */
object PurchaseHelper {

    /** A subscription's id is its type; a movie's rent or purchase adds the movie id. */
    @JvmStatic
    fun getInappId(movie: MovieDetail?, type: PaymentTransaction.Type): String? = when {
        PaymentTransaction.isSubsType(type) -> type.name
        // Example: a non-subscription type T with movie id 42 gives "T_42". Without a movie, such
        // types give null.
        movie != null -> "${type.name}_${movie.id}"
        else -> null
    }
}
