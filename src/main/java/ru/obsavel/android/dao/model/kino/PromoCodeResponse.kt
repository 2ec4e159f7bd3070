package ru.obsavel.android.dao.model.kino

/** The answer to an applied promo code: the message to show the user. */
data class PromoCodeResponse(
    val message: String? = null,
)
