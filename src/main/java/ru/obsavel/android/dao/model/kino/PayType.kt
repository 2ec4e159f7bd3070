package ru.obsavel.android.dao.model.kino

/** How the user holds a purchase: a subscription, a paid item or a certificate. */
enum class PayType { subs, pay, cert }
