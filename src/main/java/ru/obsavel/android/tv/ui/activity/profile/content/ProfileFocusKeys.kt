/*
 * All six key builders share one shape, a prefix, a colon and the id; for example, device id abc
 * gives device:abc.
 */
package ru.obsavel.android.tv.ui.activity.profile.content

/*
 * Builds focus keys. The type prefix keeps ids from different lists apart, so project 5 and movie
 * 5 give different keys.
 */

fun projectFocusKey(id: Int): String = "project:$id"

fun movieFocusKey(id: Int): String = "movie:$id"

fun subscriptionFocusKey(id: Long): String = "subscription:$id"

// This key is separate from subscriptionFocusKey, so a subscription row and its action button hold
// focus apart even when they share an id.
fun subscriptionActionFocusKey(id: Long): String = "subscription_action:$id"

/**
 * String ids get prefixes too, so a purchase and a device with the same id stay apart.
 */
fun purchaseFocusKey(id: String): String = "purchase:$id"

fun deviceFocusKey(id: String): String = "device:$id"
